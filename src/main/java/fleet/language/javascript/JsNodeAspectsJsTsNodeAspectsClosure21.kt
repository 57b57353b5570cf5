package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure21 : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSClassPresentation
}
