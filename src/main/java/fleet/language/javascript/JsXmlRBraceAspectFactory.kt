/*
 * Returns the shared JsBraces.XmlRBrace brace aspect on every call.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsXmlRBraceAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.XmlRBrace
}
