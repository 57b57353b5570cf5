package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder

// Collapsable block indent rule: starts and ends at the nodes picked by the 6x1/6x2 selectors
internal object JsIndenterRuleSetJsIndentingRulesClosure6 : (IndentingRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: IndentingRulesBuilder.RuleBuilder) {
    rule.startsAt(JsIndenterRuleSetJsIndentingRulesClosure6x1)
    rule.endsBefore(JsIndenterRuleSetJsIndentingRulesClosure6x2)
    rule.setCollapsable(true)
  }
}
