// Stand-in for Fleet's fleet.ast (a document's current tree and the host's node aspects), written from this plug-in's calls.
package fleet.ast

import andel.editor.TransientEditor
import andel.text.TextRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.AspectId
import fleet.frontend.lang.parse

class AST(private val root: SyntaxNode) {
  fun root(): SyntaxNode = root
}

/** The tree of the editor's current text. */
fun TransientEditor.getActualAST(): AST? = parse(document.languageId, document.text.toString())

val SyntaxNode.textRange: TextRange get() = TextRange(startOffset, endOffset)

interface CommentNodeAspect {
  companion object Id : AspectId<CommentNodeAspect>
}

interface WhitespaceNodeAspect {
  companion object Id : AspectId<WhitespaceNodeAspect>
}
