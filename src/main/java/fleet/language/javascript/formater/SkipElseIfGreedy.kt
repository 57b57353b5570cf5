/*
 * Greedy test that asks isUndoneStatement of the node's parent, which may be null.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object SkipElseIfGreedy : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    return node.parent().isUndoneStatement()
  }
}
