package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.kernel.plugins.ContributionScope

@Suppress("UNCHECKED_CAST")
internal object JSPluginLoadClosure18: Function2<ContributionScope<Any?, Any?>, LanguageId, Unit> {
    override fun invoke(registerForJSLike: ContributionScope<Any?, Any?>, langId: LanguageId): Unit {
      registerForJSLike.semanticHighlightingMapper(langId, JSSemanticHighlightingMapper())
    }
}
