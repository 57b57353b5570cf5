package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure22 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSInterfacePresentation
}
