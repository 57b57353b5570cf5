/*
 * Line-break rule matching a comma whose previous meaningful sibling is an object property, as
 * after `a: 1` in `{a: 1, b: 2}`. It also requires shouldBreakBlockList to accept the comma's
 * parent. Because `&&` short-circuits, shouldBreakBlockList is called only after both token checks
 * pass.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder
import fleet.com.intellij.lang.javascript.BasicJavaScriptStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object AfterCommaInPropertiesLineBreakRule : (LineBreakRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: LineBreakRulesBuilder.RuleBuilder) {
        ruleBuilder.on { L, R ->
            L.type == JSTokenTypes.COMMA
                    && L.prevMeaningfullSibling()?.type == BasicJavaScriptStubElementTypes.PROPERTY
                    && shouldBreakBlockList(L.parent())
        }
    }
}
