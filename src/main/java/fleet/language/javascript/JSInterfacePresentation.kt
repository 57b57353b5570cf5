/*
 * Names interface nodes "interface" and gives them the interface icon; the presentation text comes
 * unchanged from the base class.
 */
package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSInterfacePresentation : JSSymbolPresentation() {
  override fun elementName(node: SyntaxNode): String = "interface"

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return IconKeys.Nodes.`interface`
  }
}
