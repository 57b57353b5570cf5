/*
 * Tells whether a syntax node's type is any one of the JavaScript comment token types.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object IsJsComment : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean = JSTokenTypes.COMMENTS.contains(node.type)
}
