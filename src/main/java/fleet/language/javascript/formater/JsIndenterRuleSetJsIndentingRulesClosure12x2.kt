package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object JsIndenterRuleSetJsIndentingRulesClosure12x2 : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(firstNode: SyntaxNode): SyntaxNode? = firstNode
}
