/*
 * Spacing rule whose predicate matches every pair of adjacent nodes unconditionally.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object BaseSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, _ -> true }
    }
}
