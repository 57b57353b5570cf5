/*
 * Decides whether and how a JavaScript variable node is presented. Class members, exported
 * variables and variables whose grandparent is a TypeScript module always defer to the base
 * presentation; any other variable is shown only when its initializer is an object literal. Class
 * members are labelled and drawn as fields, all others as variables.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.icons.IconKeys

object JSVariablePresentation : JSSymbolPresentation() {
  override fun presentation(node: SyntaxNode): String? {
    if (isClassMember(node) || isExported(node) || isModuleMember(node)) {
      return super.presentation(node)
    }
    // local variables are only shown when initialized with an object literal
    return when (val initializerType = getInitializer(node)?.`type`) {
      JSStubElementTypes.OBJECT_LITERAL_EXPRESSION -> {
        super.presentation(node)
      }
      else -> {
        null
      }
    }
  }

  override fun `elementName`(node: SyntaxNode): String {
    return if (isClassMember(node)) {
      "field"
    }
    else {
      "variable"
    }
  }

  override fun `icon`(node: SyntaxNode): ThemeKey<String> {
    return if (isClassMember(node)) {
      IconKeys.Nodes.field
    }
    else {
      IconKeys.Nodes.variable
    }
  }

  private fun isModuleMember(node: SyntaxNode): Boolean {
    // Uses the grandparent, so the variable must sit one node below the module node.
    val type = node.parent()?.parent()?.`type`
    return type == JSStubElementTypes.TYPESCRIPT_MODULE
  }

}
