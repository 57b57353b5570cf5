/*
 * Defines one spacer rule, and its condition holds only when the left node is a `function` keyword
 * token and the right node is a parameter list.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object FunctionLParenthSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { L, R ->
            L.type == JSTokenTypes.FUNCTION_KEYWORD && R.type == JSStubElementTypes.PARAMETER_LIST
        }
    }
}
