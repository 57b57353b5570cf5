/*
 * Sibling filter that delegates to isMeaningfull on the given node.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object IsMeaningfullNextSibling : (SyntaxNode) -> Boolean {
  override fun invoke(sibling: SyntaxNode): Boolean = sibling.isMeaningfull()
}
