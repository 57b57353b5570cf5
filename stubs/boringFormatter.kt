// Stand-in for Fleet's boringFormatter (rule-based formatting engine): tree helpers its rules use.
package boringFormatter

import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun SyntaxNode.isToken(): Boolean = firstChild() == null

/** The last sibling to the right of this node (or this node itself) of [type]. */
fun SyntaxNode.lastRightSibling(type: Any): SyntaxNode? =
  generateSequence(parent()?.lastChild()) { it.prevSibling() }.takeWhile { it !== prevSibling() }.firstOrNull { it.type == type }
