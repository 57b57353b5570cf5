/*
 * Spacing rule that applies between two adjacent nodes whenever the left one is a JavaScript
 * binary operator. The right node is ignored.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object AfterBinopSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L: SyntaxNode, R: SyntaxNode -> L.isJsBinaryOperator() }
    }
}
