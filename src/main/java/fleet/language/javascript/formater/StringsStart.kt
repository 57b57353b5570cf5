/*
 * Start matcher that is true only for a string template expression node.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object StringsStart : (SyntaxNode) -> Boolean {
  override fun invoke(nodeAtCaret: SyntaxNode): Boolean =
    nodeAtCaret.type == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION
}
