/*
 * Registers a semantic highlighting mapper for the given JS-like language. Each call creates a new
 * JSSemanticHighlightingMapper instance.
 */
package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.kernel.plugins.ContributionScope

internal object JsSemanticHighlightingContribution : (ContributionScope, LanguageId) -> Unit {
    override fun invoke(scope: ContributionScope, langId: LanguageId): Unit {
      scope.semanticHighlightingMapper(langId, JSSemanticHighlightingMapper())
    }
}
