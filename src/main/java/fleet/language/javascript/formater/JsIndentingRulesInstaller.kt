/*
 * Installs the JavaScript indenting rules by calling jsIndentingRules on the given builder.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder

internal object JsIndentingRulesInstaller : (IndentingRulesBuilder) -> Unit {
  override fun invoke(rules: IndentingRulesBuilder) = rules.jsIndentingRules()
}
