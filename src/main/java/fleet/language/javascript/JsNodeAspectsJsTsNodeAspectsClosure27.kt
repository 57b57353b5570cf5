package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure27 : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSAssignmentExpressionPresentation
}
