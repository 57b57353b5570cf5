/*
 * Start matcher that is true only for a `finally` keyword inside a try statement when the keyword
 * is not the statement's first child; a parentless node yields false through the `== true` check.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object ResetFinallyStart : (SyntaxNode) -> Boolean {
  override fun invoke(nodeAtCaret: SyntaxNode): Boolean =
    nodeAtCaret.parent()?.let { it.type == JSElementTypes.TRY_STATEMENT && it.firstChild() != nodeAtCaret && nodeAtCaret.type == JSTokenTypes.FINALLY_KEYWORD } == true
}
