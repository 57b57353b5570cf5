/*
 * Presents XML literals embedded in JavaScript using the XML language's XmlTagDeclaration
 * presentation.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect
import fleet.language.xml.XmlTagDeclaration

internal object XmlLiteralPresentationFactory : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = XmlTagDeclaration
}
