/*
 * End finder that returns the node's parent, which may be null.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object SkipElseIfEnd : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(node: SyntaxNode): SyntaxNode? {
    return node.parent()
  }
}
