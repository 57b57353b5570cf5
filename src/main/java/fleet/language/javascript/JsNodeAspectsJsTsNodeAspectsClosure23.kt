package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure23 : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSInterfacePresentation
}
