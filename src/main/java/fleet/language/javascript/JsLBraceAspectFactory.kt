/*
 * Returns the left-brace member of JsBraces as a brace node aspect.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsLBraceAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LBrace
}
