/*
 * Returns the shared JSAssignmentExpressionPresentation object as a presentable node aspect,
 * creating nothing new.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSAssignmentExpressionPresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSAssignmentExpressionPresentation
}
