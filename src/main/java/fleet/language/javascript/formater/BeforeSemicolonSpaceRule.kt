/*
 * Spacing rule matching when the right node's lToken() is a semicolon. Unlike
 * AfterSemicolonSpaceRule, this also matches a larger right node that begins with `;`.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object BeforeSemicolonSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L: SyntaxNode, R: SyntaxNode -> R.lToken()?.type == JSTokenTypes.SEMICOLON }
    }
}
