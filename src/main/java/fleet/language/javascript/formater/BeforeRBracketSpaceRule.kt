/*
 * Spacing rule matching when the right node's lToken() is `]`. A null lToken() does not match.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object BeforeRBracketSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, R ->
            R.lToken()?.type == JSTokenTypes.RBRACKET
        }
    }
}
