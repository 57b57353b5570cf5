package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.kernel.plugins.ContributionScope

internal object JsSemanticHighlightingContribution: Function2<ContributionScope, LanguageId, Unit> {
    override fun invoke(registerForJSLike: ContributionScope, langId: LanguageId): Unit {
      registerForJSLike.semanticHighlightingMapper(langId, JSSemanticHighlightingMapper())
    }
}
