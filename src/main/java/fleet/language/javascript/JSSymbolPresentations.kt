/*
 * Helpers for JavaScript symbol presentation: one decides whether an unnamed node is shown through
 * an enclosing assignment's presentation, the other returns a function's parameter-list text.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal fun isInitializedElementShown(node: SyntaxNode): Boolean {
  if (getNameNode(node) == null) {
    val initializedElement = getInitializedElement(node)
    // True only when the node has no name node, its initialized element is a definition
    // expression, and that element's parent is an assignment with a non-null presentation.
    if (initializedElement != null && initializedElement.`type` == JSStubElementTypes.DEFINITION_EXPRESSION) {
      val definitionParent = initializedElement.`parent`()
      if (definitionParent != null && definitionParent.`type` == JSStubElementTypes.ASSIGNMENT_EXPRESSION && JSAssignmentExpressionPresentation.presentation(definitionParent) != null) {
        return true
      }
    }
  }
  return false
}

internal fun getSignatureText(functionNode: SyntaxNode): CharSequence {
  val node = functionNode.findChild(null, JSElementTypes.PARAMETER_LISTS)
  var `value`: CharSequence?
  if (node != null) {
    `value` = node.`text`
    if (`value` != null) {
      return `value`
    }
  }
  // Falls back to empty parentheses when there is no parameter-list child or its text is null.
  return "()"
}
