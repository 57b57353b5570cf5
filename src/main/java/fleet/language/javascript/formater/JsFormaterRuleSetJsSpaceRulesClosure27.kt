package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object JsFormaterRuleSetJsSpaceRulesClosure27 : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, _ -> true }
    }
}
