/*
 * Returns the TypeScriptFunctionSignaturePresentation object as the presentation for function
 * signature nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object TypeScriptFunctionSignaturePresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptFunctionSignaturePresentation
}
