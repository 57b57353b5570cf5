package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import boringFormatter.lastRightSibling
import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object InnerBlockIndentRule : (IndentingRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: IndentingRulesBuilder.RuleBuilder) {
    // Any left brace starts a region, whatever node it sits in; the closing brace stays outside
    // it.
    rule.startsAt { type == JSTokenTypes.LBRACE }
    // Falls back to a manual search when the parser left the block unbalanced.
    rule.endsBefore {
      lastRightSibling(JSTokenTypes.RBRACE)
      ?: findRBraceInBrokenParser(this)
    }
    rule.setCollapsable(true)
  }
}
