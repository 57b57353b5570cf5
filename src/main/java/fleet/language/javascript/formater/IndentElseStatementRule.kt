/*
 * Collapsable indenting rule for the code after an `else`: it begins at that keyword and runs to
 * the last leaf of the enclosing if statement.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.lastLeaf

internal object IndentElseStatementRule : (IndentingRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: IndentingRulesBuilder.RuleBuilder) {
    // An `else` keyword that is not the first child of its if statement.
    rule.startsAt {
      parent()?.let { it.type == JSElementTypes.IF_STATEMENT && it.firstChild() != this && type == JSTokenTypes.ELSE_KEYWORD } == true
    }
    rule.endsAfter { parent()?.lastLeaf() }
    // Greedy while the if statement is still undone, as isUndoneStatement judges it.
    rule.greedy { parent().isUndoneStatement() }
    rule.setCollapsable(true)
  }
}
