/*
 * Builds the indenting rule set by passing JsIndentingRulesInstaller to indentingRules, which
 * fills it.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndenterRulesSet
import boringFormatter.indenter.indentingRules

internal object JsIndentingRulesSetFactory : () -> IndenterRulesSet {
  override fun invoke(): IndenterRulesSet = indentingRules(JsIndentingRulesInstaller)
}
