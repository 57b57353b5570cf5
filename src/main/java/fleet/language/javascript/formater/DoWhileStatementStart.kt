/*
 * Start predicate used by DoWhileStatementIndentRule. It returns true only when the given node is
 * itself a do-while statement.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object DoWhileStatementStart : (SyntaxNode) -> Boolean {
  override fun invoke(nodeAtCaret: SyntaxNode): Boolean =
    nodeAtCaret.type == JSElementTypes.DOWHILE_STATEMENT
}
