package fleet.language.javascript

import fleet.com.intellij.json.JsonElementTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

// the callee of a call expression: `it`, `test`, `describe`, ...
object JSRunCurrentFileFindJSRunTaskClosure2 : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.REFERENCE_EXPRESSION
}

object JSRunCurrentFileFindJSRunTaskFixtureClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.REFERENCE_EXPRESSION
}

object JSRunCurrentFileFindJSRunTaskNameClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.ARGUMENT_LIST
}

object JSRunCurrentFileFindJSRunTaskNameNodeClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JSElementTypes.ARGUMENT_LIST
}

// a "name": value pair of package.json
object JSRunCurrentFileFindPackageJsonRunTaskPropertyClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.PROPERTY
}

object JSRunCurrentFileFindPackageJsonRunTaskPropertyParentClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.PROPERTY
}

// the name of a property is its first string literal
object JSRunCurrentFilePropertyNameClosure : (SyntaxNode) -> Boolean {
  override fun invoke(it: SyntaxNode): Boolean = it.type == JsonElementTypes.STRING_LITERAL
}
