package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object JsFormaterRuleSetJsSpaceRulesClosure11 : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on(JsFormaterRuleSetJsSpaceRulesClosure11x1)
    }
}
