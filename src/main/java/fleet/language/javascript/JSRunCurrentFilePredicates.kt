package fleet.language.javascript

import fleet.com.intellij.json.JsonElementTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// the callee of a call expression: `it`, `test`, `describe`, ...
object IsTestCallee : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.REFERENCE_EXPRESSION
}

/**
 * Same check as IsTestCallee: any reference expression matches.
 */
object IsFixtureCallee : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.REFERENCE_EXPRESSION
}

object IsTestArgumentList : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.ARGUMENT_LIST
}

/**
 * Same check as IsTestArgumentList.
 */
object IsFixtureArgumentList : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.ARGUMENT_LIST
}

// a "name": value pair of package.json
object IsScriptProperty : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.PROPERTY
}

/**
 * Matches any JSON property, exactly like IsScriptProperty.
 */
object IsScriptsProperty : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.PROPERTY
}

// the name of a property is its first string literal
object IsPropertyNameLiteral : (SyntaxNode) -> Boolean {
  /**
   * Matches every JSON string literal, values included, not only names.
   */
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.STRING_LITERAL
}
