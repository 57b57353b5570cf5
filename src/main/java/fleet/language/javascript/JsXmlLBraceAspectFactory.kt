/*
 * Returns the shared JsBraces.XmlLBrace brace aspect on every call.
 */
package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsXmlLBraceAspectFactory : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.XmlLBrace
}
