package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// The session leaves the spaces at and inside what the parser could not make sense of, and inside template strings, as they are.
internal object IsLeftUnformatted : (SyntaxNode) -> Boolean {
  /**
   * Checks the node's own type only, so children of these nodes do not match by themselves.
   */
  override fun invoke(node: SyntaxNode): Boolean = node.type == TokenType.ERROR_ELEMENT || node.type == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION
}
