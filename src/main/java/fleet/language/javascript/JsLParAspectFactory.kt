/*
 * Returns the left-parenthesis member of JsBraces as a brace node aspect.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsLParAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LPar
}
