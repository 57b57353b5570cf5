// Stand-in for Fleet's snippets (fleet.frontend.code.snippets): snippets read from JSON and registered per language.
package fleet.frontend.code.snippets

import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** A template inserted when its [prefix] is typed; `$1`... are its stops, `$0` the final caret. */
@Serializable
data class SnippetWithPrefix(val prefix: String, val description: String, val body: String)

/** Reads a JSON array of snippets. */
fun readSnippetsFromJson(json: String): List<SnippetWithPrefix> = Json.decodeFromString(json)

data class SnippetsContribution(val languageId: LanguageId, val snippets: List<SnippetWithPrefix>)

fun ContributionScope.snippets(languageId: LanguageId, snippets: List<SnippetWithPrefix>) = register(SnippetsContribution(languageId, snippets))
