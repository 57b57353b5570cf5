package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// Matches the first meaningful node of an if statement that directly follows an `else` keyword
internal object SkipElseIfStart : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    val parent = node.parent()
    return if (parent?.type != JSElementTypes.IF_STATEMENT) {
      false
    } else {
      // The else keyword must be the if statement's own previous sibling, as in `else if`, not a
      // child of it.
      val prev = node.parent()?.let { it.prevMeaningfullSibling() }
      prev?.type == JSTokenTypes.ELSE_KEYWORD && node.isFirstMeaningfull()
    }
  }
}
