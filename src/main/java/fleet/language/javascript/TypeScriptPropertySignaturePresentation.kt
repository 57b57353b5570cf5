/*
 * Presents property-signature nodes with a field icon, and gives text only for nodes that
 * isClassMember accepts, taking that text from the inherited presentation.
 */
package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object TypeScriptPropertySignaturePresentation : JSSymbolPresentation() {
  override fun presentation(node: SyntaxNode): String? {
    // Nodes that are not members return null without calling the inherited presentation.
    return node.takeIf { isClassMember(it) }?.let { super.presentation(it) }
  }

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return IconKeys.Nodes.field
  }

  override fun elementName(node: SyntaxNode): String {
    return "property signature"
  }
}
