/*
 * Matches nodes whose element type is a literal expression. IsTestNameLiteral applies exactly the
 * same check.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

object IsFixtureNameLiteral : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSStubElementTypes.LITERAL_EXPRESSION
}
