/*
 * Spacing rule matching a colon token on the right, except when the left node is a `{` token. Thus
 * the pair `{` `:` never matches.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object BeforeColonSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: SpacerRulesBuilder.RuleBuilder) {
        ruleBuilder.on { L, R ->
            R.type == JSTokenTypes.COLON && L.type != JSTokenTypes.LBRACE
        }
    }
}
