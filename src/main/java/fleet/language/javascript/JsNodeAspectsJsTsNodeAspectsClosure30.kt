package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure30 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptFunctionSignaturePresentation
}
