/*
 * Returns the shared JSVariablePresentation object as the presentable aspect for variable nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object JSVariablePresentationFactory : () -> PresentableNodeAspect {
    override fun invoke(): PresentableNodeAspect = JSVariablePresentation
}
