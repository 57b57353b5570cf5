/*
 * Returns the TypeScriptModulePresentation object as the presentation for module nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.PresentableNodeAspect

internal object TypeScriptModulePresentationFactory : () -> PresentableNodeAspect {
  override fun invoke(): PresentableNodeAspect = TypeScriptModulePresentation
}
