package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object JsIndenterRuleSetJsIndentingRulesClosure12x1 : (SyntaxNode) -> Boolean {
  override fun invoke(nodeAtCaret: SyntaxNode): Boolean =
    nodeAtCaret.type == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION
}
