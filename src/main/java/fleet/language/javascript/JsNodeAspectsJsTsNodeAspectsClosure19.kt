package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect
import fleet.language.xml.XmlTagDeclaration

internal object JsNodeAspectsJsTsNodeAspectsClosure19 : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = XmlTagDeclaration
}
