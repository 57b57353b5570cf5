// Stand-in for Fleet's fleet.frontend.lang.aspects (sibling walks over the tree), written from this plug-in's calls.
package fleet.frontend.lang.aspects

import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun nextSiblingSkipWhitespaces(node: SyntaxNode, whitespaces: Map<Any, WhitespaceNodeAspect>): SyntaxNode? =
  generateSequence(node.nextSibling()) { it.nextSibling() }.firstOrNull { it.type !in whitespaces }

fun prevSiblingSkipWhitespaces(node: SyntaxNode, whitespaces: Map<Any, WhitespaceNodeAspect>): SyntaxNode? =
  generateSequence(node.prevSibling()) { it.prevSibling() }.firstOrNull { it.type !in whitespaces }
