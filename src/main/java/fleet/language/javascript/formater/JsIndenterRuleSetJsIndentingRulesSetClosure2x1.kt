package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder

internal object JsIndenterRuleSetJsIndentingRulesSetClosure2x1 : (IndentingRulesBuilder) -> Unit {
  override fun invoke(rules: IndentingRulesBuilder) = rules.jsIndentingRules()
}
