package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// Matches an `else` keyword inside an if statement, unless it is the statement's first child
internal object ResetElseStart : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    val parent = node.parent()
    // A node without a parent, or under any other node, is rejected before the keyword is checked.
    return if (parent?.type != JSElementTypes.IF_STATEMENT) false
    else {
      node.parent()?.firstChild() != node && node.type == JSTokenTypes.ELSE_KEYWORD
    }
  }
}
