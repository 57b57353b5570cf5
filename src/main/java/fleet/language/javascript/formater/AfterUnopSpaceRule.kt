/*
 * Spacing rule matching whenever the left node is a JavaScript unary operator.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object AfterUnopSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L, _ ->
            L.isJsUnaryOperator()
        }
    }
}
