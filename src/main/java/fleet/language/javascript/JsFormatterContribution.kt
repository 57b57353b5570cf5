package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.formatter
import fleet.kernel.plugins.ContributionScope
import fleet.language.javascript.formater.jsFormatter

// The formatter (spacing, line breaks and indenting rules) of each JS-like language.
internal object JsFormatterContribution : (ContributionScope, LanguageId) -> Unit {
  /**
   * Every JS-like language shares the single jsFormatter instance.
   */
  override fun invoke(scope: ContributionScope, langId: LanguageId) {
    scope.formatter(langId, jsFormatter)
  }
}
