// Stand-in for Fleet's fleet.frontend.lang.commenter (line and block comment styles), written from this plug-in's calls.
package fleet.frontend.lang.commenter

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** Picks the commenter for the leaf a comment action starts at. */
interface ContextCommenter {
  fun getCommenter(leaf: SyntaxNode): Commenter<out Any>
}

data class LineComment(val prefix: String)

data class BlockComment(val prefix: String, val suffix: String)

/** Comments in one [style] (a [LineComment] or a [BlockComment]); a commenter is its own context commenter. */
interface Commenter<T : Any> : ContextCommenter {
  val style: T

  override fun getCommenter(leaf: SyntaxNode): Commenter<out Any> = this
}
