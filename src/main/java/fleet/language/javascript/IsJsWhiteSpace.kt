/*
 * Tells whether a syntax node is a JavaScript whitespace token, by exact comparison of its type.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object IsJsWhiteSpace : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean = node.type == JSTokenTypes.WHITE_SPACE
}
