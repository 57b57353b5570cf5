package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object JsIndenterRuleSetJsIndentingRulesClosure7x3 : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    return node.parent().isUndoneStatement()
  }
}
