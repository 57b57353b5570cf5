/*
 * Line-break rule matching before a `function` keyword whose parent is a function declaration,
 * TypeScript function or Flow function type. It applies only when that parent has a meaningful
 * sibling before it, so a function that is the first meaningful node among its siblings never
 * matches.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes
import fleet.lang.intellij.common.getElementType

internal object BeforeFunctionLineBreakRule : (LineBreakRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: LineBreakRulesBuilder.RuleBuilder) {
        // If R has no parent, the safe calls yield null: the sibling test fails and null is not in
        // the list. The rule then does not match.
        ruleBuilder.on { L, R ->
            R.getElementType() == JSTokenTypes.FUNCTION_KEYWORD
                    && R.parent()?.prevMeaningfullSibling() != null
                    && R.parent()?.getElementType() in listOf(
                JSStubElementTypes.FUNCTION_DECLARATION,
                JSStubElementTypes.TYPESCRIPT_FUNCTION,
                FlowJSElementTypes.FLOW_FUNCTION_TYPE,
            )
        }
    }
}
