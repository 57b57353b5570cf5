/*
 * Spacing rule matching when the left node's element type is one of twelve statement keywords. Any
 * other left node, including other keywords, does not match.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.lang.intellij.common.getElementType

internal object AfterStatementKeywordSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    rule.on { L, R ->
      when (L.getElementType()) {
        // Only the left node is checked, so `return;` matches just as `return x` does. To cover
        // another keyword, add it to this branch.
        JSTokenTypes.IF_KEYWORD, JSTokenTypes.ELSE_KEYWORD, JSTokenTypes.WHILE_KEYWORD, JSTokenTypes.FOR_KEYWORD, JSTokenTypes.DO_KEYWORD, JSTokenTypes.SWITCH_KEYWORD, JSTokenTypes.CASE_KEYWORD, JSTokenTypes.THROW_KEYWORD, JSTokenTypes.TRY_KEYWORD, JSTokenTypes.RETURN_KEYWORD, JSTokenTypes.DEBUGGER_KEYWORD, JSTokenTypes.WITH_KEYWORD -> true
        else -> false
      }
    }
  }
}
