package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure25 : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSVariablePresentation
}
