package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure26 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSPropertyPresentation
}
