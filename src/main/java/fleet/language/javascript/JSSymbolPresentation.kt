package fleet.language.javascript

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.lang.PresentableNodeAspect

/** A named JS/TS symbol in the structure view: its name, or its kind when it has none. */
abstract class JSSymbolPresentation : PresentableNodeAspect {
  abstract fun elementName(node: SyntaxNode): String

  override fun presentation(node: SyntaxNode): String? =
    getNameOrInitializedNameNode(node)?.text?.toString() ?: elementName(node)

  abstract override fun icon(node: SyntaxNode): ThemeKey<String>
}
