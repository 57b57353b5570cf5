/*
 * Reuses JSInterfacePresentation as the presentation for type alias nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object TypeAliasPresentationFactory : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSInterfacePresentation
}
