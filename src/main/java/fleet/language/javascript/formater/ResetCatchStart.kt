/*
 * Start matcher that is true only for a CATCH_KEYWORD token whose parent is a CATCH_BLOCK; a node
 * with no parent gives a null type, and null never equals CATCH_BLOCK.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// Matches the `catch` keyword of a catch block
internal object ResetCatchStart : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    return node.parent()?.type == JSElementTypes.CATCH_BLOCK && node.type == JSTokenTypes.CATCH_KEYWORD
  }
}
