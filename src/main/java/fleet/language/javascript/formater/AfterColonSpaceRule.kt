/*
 * Spacing rule whose match condition is delegated entirely to the shared IsAfterColon predicate.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object AfterColonSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on(IsAfterColon)
    }
}
