/*
 * Returns the shared JsEmbeddedLangNodeAspect object as the embedded-language aspect for nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.EmbeddedLangNodeAspect

internal object JsEmbeddedContentAspectFactory : () -> EmbeddedLangNodeAspect {
  override fun invoke(): EmbeddedLangNodeAspect = JsEmbeddedLangNodeAspect
}
