/*
 * Returns the right-parenthesis member of JsBraces as a brace node aspect.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsRParAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.RPar
}
