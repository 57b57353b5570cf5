package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.syntaxHighlighter
import fleet.kernel.plugins.ContributionScope

internal object JsSyntaxHighlighterContribution : Function2<ContributionScope, LanguageId, Unit> {
  override fun invoke(registerForJSLike: ContributionScope, langId: LanguageId) {
    registerForJSLike.syntaxHighlighter(langId, ::jsNodeHighlighter)
  }
}
