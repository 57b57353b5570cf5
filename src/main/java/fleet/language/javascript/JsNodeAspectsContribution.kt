/*
 * Registers the JavaScript and TypeScript node aspects by delegating to jsTsNodeAspects on the
 * registrar.
 */
package fleet.language.javascript

import fleet.frontend.lang.AspectsRegistrar

internal object JsNodeAspectsContribution : (AspectsRegistrar) -> Unit {
    override fun invoke(registrar: AspectsRegistrar): Unit {
      return registrar.jsTsNodeAspects()
    }
}
