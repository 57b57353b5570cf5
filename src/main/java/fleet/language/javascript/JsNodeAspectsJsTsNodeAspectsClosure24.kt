package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure24 : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSFunctionPresentation
}
