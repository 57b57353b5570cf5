/*
 * Line-break rule matching when the right node's lToken() is a comma. The left node is not
 * consulted.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object BeforeCommaLineBreakRule : (LineBreakRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: LineBreakRulesBuilder.RuleBuilder) {
        ruleBuilder.on { L, R ->
            R.lToken()?.type == JSTokenTypes.COMMA
        }
    }
}
