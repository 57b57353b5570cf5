/*
 * End finder that returns the last leaf of the node's parent, or null when there is no parent.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.lastLeaf

internal object ResetElseEnd : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(node: SyntaxNode): SyntaxNode? {
    return node.parent()?.lastLeaf()
  }
}
