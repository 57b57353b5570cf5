/*
 * Returns the left-bracket member of JsBraces as a brace node aspect.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsLBracketAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LBracket
}
