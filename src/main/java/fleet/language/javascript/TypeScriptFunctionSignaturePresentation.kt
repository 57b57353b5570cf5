/*
 * Presents TypeScript function signatures with the method icon and the label "function signature",
 * but gives a presentation only for class members; any other signature gets null.
 */
package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object TypeScriptFunctionSignaturePresentation : JSSymbolPresentation() {

  override fun presentation(node: SyntaxNode): String? {
    if (isClassMember(node)) {
      return super.presentation(node)
    }
    return null
  }

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return IconKeys.Nodes.method
  }

  override fun elementName(node: SyntaxNode): String = "function signature"

}
