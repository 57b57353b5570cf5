/*
 * Spacing rule matching when the right node's lToken() is a dot token. A null lToken() does not
 * match, and the left node is ignored.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object BeforeDotSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L: SyntaxNode, R: SyntaxNode -> R.lToken()?.type == JSTokenTypes.DOT }
    }
}
