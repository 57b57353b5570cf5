/*
 * Returns the shared JSFunctionPresentation object as the presentable aspect for function nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSFunctionPresentationFactory : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSFunctionPresentation
}
