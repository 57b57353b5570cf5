/*
 * Returns the right-brace member of JsBraces as a brace node aspect.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsRBraceAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.RBrace
}
