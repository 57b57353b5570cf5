/*
 * Describes function nodes, naming them methods with the method icon when the parent's type is in
 * CLASSES_SET; presentation appends getSignatureText to the base text unless
 * isInitializedElementShown holds.
 */
package fleet.language.javascript

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSFunctionPresentation : JSSymbolPresentation() {
  override fun elementName(node: SyntaxNode): String = if (isMethod(node)) "method" else "function"

  override fun presentation(node: SyntaxNode): String? {
    return if (isInitializedElementShown(node)) null
    else {
      super.presentation(node) + getSignatureText(node)
    }
  }

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return if (isMethod(node)) IconKeys.Nodes.method else IconKeys.Nodes.function
  }

  private fun isMethod(node: SyntaxNode): Boolean {
    // A node with no parent counts as a plain function.
    val parentType = node.parent()?.type ?: return false
    return parentType is IElementType && CLASSES_SET.contains(parentType)
  }
}
