/*
 * End finder that returns the last leaf of the given node's parent, or null when there is no
 * parent.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.lastLeaf

internal object ResetFinallyEnd : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(nodeAtCaret: SyntaxNode): SyntaxNode? =
    nodeAtCaret.parent()?.lastLeaf()
}
