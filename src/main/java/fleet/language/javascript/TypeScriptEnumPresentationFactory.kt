/*
 * Returns the TypeScriptEnumPresentation object as the presentation for enum nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object TypeScriptEnumPresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptEnumPresentation
}
