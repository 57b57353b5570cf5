/*
 * Spacing rule matching when the left node's rToken() is `[`. A null rToken() does not match.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object AfterLBracketSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L, _ ->
            L.rToken()?.type == JSTokenTypes.LBRACKET
        }
    }
}
