package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure28 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptModulePresentation
}
