package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.next

val JsIndenterRuleSetJsIndentingRulesClosure18x2: (SyntaxNode) -> SyntaxNode? = { node -> node.next() }
