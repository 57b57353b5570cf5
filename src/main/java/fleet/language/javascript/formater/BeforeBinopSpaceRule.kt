/*
 * Spacing rule matching whenever the right node is a JavaScript binary operator, regardless of the
 * left node.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object BeforeBinopSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: SpacerRulesBuilder.RuleBuilder) {
        ruleBuilder.on { L, R ->
            R.isJsBinaryOperator()
        }
    }
}
