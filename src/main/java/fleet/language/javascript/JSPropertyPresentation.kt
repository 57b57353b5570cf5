/*
 * Presents any syntax node as a property: it returns the fixed name "property" and the property
 * icon, whatever node is passed.
 */
package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSPropertyPresentation : JSSymbolPresentation() {
  override fun elementName(node: SyntaxNode): String = "property"
  override fun icon(node: SyntaxNode): ThemeKey<String> = IconKeys.Nodes.property
}
