/*
 * Spacing rule matching when the left node's rToken() is a comma. The safe call means a node whose
 * rToken() is null never matches, and the right node is ignored.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object AfterCommaSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L: SyntaxNode, R: SyntaxNode -> L.rToken()?.type == JSTokenTypes.COMMA }
    }
}
