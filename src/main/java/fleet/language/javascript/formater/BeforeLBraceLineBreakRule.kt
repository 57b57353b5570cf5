/*
 * Line-break rule matching before a node whose lToken() is `{` and whose text contains a newline.
 * It excludes union or intersection types and object literal expressions, and it never matches
 * right after an XML tag end. For example, a multi-line block matches, but a multi-line object
 * literal does not. The newline check runs second, so nodes without a leading `{` never reach it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder
import boringFormatter.breaker.containsNewLine
import fleet.com.intellij.lang.javascript.BasicJavaScriptStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes

internal object BeforeLBraceLineBreakRule : (LineBreakRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(ruleBuilder: LineBreakRulesBuilder.RuleBuilder) {
        ruleBuilder.on { L, R ->
            R.lToken()?.type == JSTokenTypes.LBRACE
                    && R.containsNewLine()
                    && R.type != TypeScriptStubElementTypes.UNION_OR_INTERSECTION_TYPE
                    && R.type != BasicJavaScriptStubElementTypes.OBJECT_LITERAL_EXPRESSION
                    && L.type != JSTokenTypes.XML_TAG_END
        }
    }
}
