/*
 * Gives an assignment a label and icon only when the assigned reference is qualified by `this`,
 * naming it after the definition expression or falling back to "assignment"; any other assignment
 * gets no presentation.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSAssignmentExpressionPresentation : JSSymbolPresentation() {
  override fun presentation(node: SyntaxNode): String? {
    val definitionExpr = node.findChild(null, DEFINITION_EXPR_SET) ?: return null
    val ref = definitionExpr.findChild(null, DEFINITION_NAME_SET) ?: return null
    val qualifier = getQualifier(ref)
    // For `this.x = 1` the qualifier is a THIS_EXPRESSION, so the label comes from getNameNode on
    // the definition expression; an assignment to `obj.x` gets null.
    return when{
      qualifier?.type == JSElementTypes.THIS_EXPRESSION ->
        getNameNode(definitionExpr)?.text?.toString() ?: elementName(node)
      else -> null
    }
  }

  override fun elementName(node: SyntaxNode): String = "assignment"

  override fun icon(node: SyntaxNode): ThemeKey<String> = IconKeys.Nodes.field
}
