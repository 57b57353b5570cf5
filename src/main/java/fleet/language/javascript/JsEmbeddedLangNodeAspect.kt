/*
 * Describes JavaScript as an embedded language by binding its language id to the JsIndenter and
 * jsFormatter singletons used to indent and format such regions.
 */
package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.BoringFormatter
import fleet.frontend.lang.EmbeddedLangNodeAspect
import fleet.frontend.lang.RangeIndenter
import fleet.language.javascript.formater.JsIndenter
import fleet.language.javascript.formater.jsFormatter

object JsEmbeddedLangNodeAspect : EmbeddedLangNodeAspect {
  override val languageId: LanguageId = jsId

  override val indenter: RangeIndenter = JsIndenter

  override val boringFormatter: BoringFormatter = jsFormatter
}
