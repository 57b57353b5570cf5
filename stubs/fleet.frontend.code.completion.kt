// Stand-in for Fleet's fleet.frontend.code.completion (per-language completion popup specifics), written from this plug-in's calls.
package fleet.frontend.code.completion

import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

interface CompletionPopupSpecifics {
  /** Whether typing [c] keeps the completion popup open (it is part of a name being typed). */
  fun isIdentifierPart(c: Char): Boolean
}

data class CompletionPopupSpecificsContribution(val languages: Set<LanguageId>, val specifics: CompletionPopupSpecifics)

fun ContributionScope.installCompletionPopupSpecifics(languages: Set<LanguageId>, specifics: CompletionPopupSpecifics) =
  register(CompletionPopupSpecificsContribution(languages, specifics))
