package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object JsIndenterRuleSetJsIndentingRulesClosure7x2 : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(node: SyntaxNode): SyntaxNode? {
    return node.parent()
  }
}
