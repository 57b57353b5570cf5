/*
 * Registers jsNodeHighlighter, by function reference, as the syntax highlighter of the given
 * JS-like language.
 */
package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.syntaxHighlighter
import fleet.kernel.plugins.ContributionScope

internal object JsSyntaxHighlighterContribution : (ContributionScope, LanguageId) -> Unit {
  override fun invoke(scope: ContributionScope, langId: LanguageId) {
    scope.syntaxHighlighter(langId, ::jsNodeHighlighter)
  }
}
