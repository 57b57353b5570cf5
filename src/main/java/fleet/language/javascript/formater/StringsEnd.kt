/*
 * End finder that returns the start node itself.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object StringsEnd : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(firstNode: SyntaxNode): SyntaxNode? = firstNode
}
