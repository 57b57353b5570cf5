package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure31 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptPropertySignaturePresentation
}
