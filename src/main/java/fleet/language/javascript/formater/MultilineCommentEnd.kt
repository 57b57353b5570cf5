/*
 * End finder that returns next() of the matched start node.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.next

val MultilineCommentEnd: (SyntaxNode) -> SyntaxNode? = { node -> node.next() }
