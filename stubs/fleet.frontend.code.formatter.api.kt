// Stand-in for Fleet's fleet.frontend.code.formatter.api: reformatting a document with the formatter registered for its language.
package fleet.frontend.code.formatter.api

import fleet.api.workspace.document.LanguageId
import fleet.common.code.formatter.FormatterSettingsKeys
import fleet.common.document.DocumentEntity
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.lang.formatterOf
import fleet.frontend.lang.parserOf
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import kotlinx.serialization.builtins.serializer

data class FormatterApiContribution(val languageId: LanguageId)

fun ContributionScope.registerFormattingThroughFormatterApi(vararg languageIds: LanguageId) =
  languageIds.forEach { register(FormatterApiContribution(it)) }

private val reformatOnSaveKey =
  SettingsKey("formatter.reformatOnSave", false, Boolean.serializer(), false, setOf(SettingsLocation.HOST, SettingsLocation.LOCAL))

val FormatterSettingsKeys.reformatOnSave: SettingsKey<Boolean> get() = reformatOnSaveKey

/** [document]'s text reformatted by its language's formatter, or null when its language doesn't format through this API. */
fun reformat(document: DocumentEntity): String? {
  val languageId = document.languageId ?: return null
  if (Contributions.all<FormatterApiContribution>().none { it.languageId == languageId }) return null
  val formatter = formatterOf(languageId) ?: return null
  val parser = parserOf(languageId) ?: return null
  return formatter.reformat(document.text, parser::parse)
}
