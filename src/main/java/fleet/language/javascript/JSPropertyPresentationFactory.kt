/*
 * Returns the shared JSPropertyPresentation object as the presentable aspect for property nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSPropertyPresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSPropertyPresentation
}
