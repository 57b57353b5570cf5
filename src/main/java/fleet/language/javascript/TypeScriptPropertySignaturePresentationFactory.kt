/*
 * Returns the TypeScriptPropertySignaturePresentation object as the presentation for property
 * signature nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object TypeScriptPropertySignaturePresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptPropertySignaturePresentation
}
