/*
 * Returns the shared JSInterfacePresentation object as the presentable aspect for interface nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSInterfacePresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = JSInterfacePresentation
}
