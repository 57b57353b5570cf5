// Stand-in for Fleet's syntax tree (fleet.com.jetbrains.lang.syntax): an immutable node over the parsed text.
package fleet.com.jetbrains.lang.syntax

import fleet.api.workspace.document.LanguageId

class SyntaxNode(
  val type: Any,
  val language: LanguageId,
  val startOffset: Long,
  val endOffset: Long,
  private val source: CharSequence,
  val errorMessage: String? = null,
  internal val kids: List<SyntaxNode> = emptyList(),
) {
  private var parent: SyntaxNode? = null
  private var index = 0

  init {
    kids.forEachIndexed { i, k -> k.parent = this; k.index = i }
  }

  val text: CharSequence get() = source.subSequence(startOffset.toInt(), endOffset.toInt())
  fun parent(): SyntaxNode? = parent
  fun firstChild(): SyntaxNode? = kids.firstOrNull()
  fun lastChild(): SyntaxNode? = kids.lastOrNull()
  fun nextSibling(): SyntaxNode? = parent?.kids?.getOrNull(index + 1)
  fun prevSibling(): SyntaxNode? = parent?.kids?.getOrNull(index - 1)
  override fun toString(): String = "$type[$startOffset,$endOffset)"
}

fun SyntaxNode.children(): List<SyntaxNode> = kids

fun SyntaxNode.firstLeaf(): SyntaxNode = firstChild()?.firstLeaf() ?: this

fun SyntaxNode.lastLeaf(): SyntaxNode = lastChild()?.lastLeaf() ?: this

/** The next node after this subtree: its next sibling, or its parent's. */
fun SyntaxNode.next(): SyntaxNode? = nextSibling() ?: parent()?.next()

private fun SyntaxNode.prev(): SyntaxNode? = prevSibling() ?: parent()?.prev()

fun SyntaxNode.leafRight(): SyntaxNode? = next()?.firstLeaf()

fun SyntaxNode.leafLeft(): SyntaxNode? = prev()?.lastLeaf()

/** The non-empty leaf holding [offset]; at the very end, the last leaf. */
fun SyntaxNode.leafByOffset(offset: Long): SyntaxNode? {
  if (offset < startOffset || offset > endOffset) return null
  if (offset == endOffset) return if (parent() == null) lastLeaf() else null
  val kid = children().firstOrNull { offset >= it.startOffset && offset < it.endOffset } ?: return this
  return kid.leafByOffset(offset)
}

fun SyntaxNode.findFirstChild(predicate: (SyntaxNode) -> Boolean): SyntaxNode? = children().firstOrNull(predicate)

fun SyntaxNode.ancestorWithType(type: Any): SyntaxNode? = generateSequence(parent()) { it.parent() }.firstOrNull { it.type == type }

/** From this leaf on (or back), the first leaf whose type is not [type]. */
fun SyntaxNode.skipForward(type: Any, forward: Boolean): SyntaxNode? =
  generateSequence(this) { if (forward) it.leafRight() else it.leafLeft() }.firstOrNull { it.type != type }
