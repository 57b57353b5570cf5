package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.lastLeaf

internal object JsIndenterRuleSetJsIndentingRulesClosure8x2 : (SyntaxNode) -> SyntaxNode? {
  override fun invoke(node: SyntaxNode): SyntaxNode? {
    return node.parent()?.lastLeaf()
  }
}
