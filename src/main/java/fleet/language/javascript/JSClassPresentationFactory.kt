/*
 * Returns the shared JSClassPresentation object as the presentable aspect for class nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSClassPresentationFactory : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSClassPresentation
}
