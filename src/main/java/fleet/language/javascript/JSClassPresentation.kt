/*
 * Supplies the label word "class", the class icon and the presentation text for class nodes; there
 * is no presentation text when isInitializedElementShown holds.
 */
package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSClassPresentation : JSSymbolPresentation() {
  override fun elementName(node: SyntaxNode): String = "class"

  override fun presentation(node: SyntaxNode): String? {
    return if (isInitializedElementShown(node)) null
    else super.presentation(node)
  }

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return IconKeys.Nodes.`class`
  }
}
