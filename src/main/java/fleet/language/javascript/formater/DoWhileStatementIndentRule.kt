package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.children

/**
 * The region starts at the do-while statement and leaves out the `while` keyword and everything
 * after it.
 */
val DoWhileStatementIndentRule: IndentingRulesBuilder.RuleBuilder.() -> Unit = {
    startsAt(DoWhileStatementStart)
    // Ends just before the `while` keyword, or at the last child when there is none
    endsAfter { children().find { it.type == JSTokenTypes.WHILE_KEYWORD }?.prevSibling() ?: lastChild() }
    greedy { isUndoneStatement() }
    collapsable = true
}
