/*
 * Handles Enter after an opening brace in JavaScript and TypeScript. When the caret sits between {
 * and }, possibly with whitespace around it, that whitespace becomes one newline and the line of }
 * is re-indented. When the brace's statement is followed by a parse error, a closing brace is
 * inserted before the first following } or before that error. Both cases then perform an indented
 * line break and stop the other assists; any other position is left to them.
 */
package fleet.language.javascript

import andel.editor.CaretPosition
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation
import andel.text.leadingWhiteSpaceAtOffset
import andel.text.trailingWhiteSpaceAtOffset

import fleet.ast.getActualAST
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.next
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistBuilder
import fleet.frontend.editor.typing.TypingAssistPropagationResult
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.enterHandler.performEnterWithIndenter

internal class JsTsBraceAfterEnterHandler(private val enter: TypingAssistBuilder.Enter) :
  suspend (TransientEditor, TypingAssistArgument) -> TypingAssistPropagationResult {
  override suspend fun invoke(editor: TransientEditor, argument: TypingAssistArgument): TypingAssistPropagationResult {
    val ast = editor.getActualAST()
    val root = ast?.root() ?: return enter.continuePropagation
    val text = editor.document.text.view()
    val offset = editor.currentCaret.offset
    val leadingWs = text.leadingWhiteSpaceAtOffset(offset.toInt())
    val trailingWs = text.trailingWhiteSpaceAtOffset(offset.toInt())
    // Offset just past the last non-whitespace character before the caret. For example, in "a {  "
    // with the caret at 5 and two spaces before it, the result is 3, so the leaf at 2 is the
    // brace.
    val afterLeftBraceOffset = offset - leadingWs
    val left = root.leafByOffset(afterLeftBraceOffset - 1) ?: return enter.continuePropagation
    // Looks up the leaf right after the whitespace that follows the caret, at the caret offset
    // plus the trailing whitespace.
    val right = root.leafByOffset(offset + trailingWs) ?: return enter.continuePropagation
    // leading {} autoclose
    if (left.type == JSTokenTypes.LBRACE && right.type == JSTokenTypes.RBRACE) {
      // Replaces everything from just after { up to the }, meaning the whitespace on both sides of
      // the caret, with a single newline. For example, "{ | }" becomes { and } on two lines.
      editor.document.edit(Operation.replaceAt(afterLeftBraceOffset, text.string(afterLeftBraceOffset.toInt(), (offset.toInt() + trailingWs)), "\n", text.charCount))
      // Moves the caret to just after the brace, before the inserted newline, so the line break
      // below creates the empty middle line.
      editor.moveCarets(
        listOf(editor.currentCaret.move(CaretPosition(afterLeftBraceOffset)))
      )
      // One character past the caret is the line holding }, which is re-indented before the line
      // break.
      editor.indentLine(editor.currentCaret.offset + 1, IndentingMode.ADJUST_ON_ENTER)
    }
    else if (left.type == JSTokenTypes.LBRACE) {
      // main + trailing {} closing
      val statement = right.parentOfType(JSElementTypes.EXPRESSION_STATEMENT) ?: return enter.continuePropagation
      // Walks forward from the statement's next sibling using next(). It skips whitespace and
      // closing braces, keeps the first }, and stops at the first other node or at null.
      var sibling = statement.nextSibling()
      var rbrace: SyntaxNode? = null
      while (sibling?.type == JSTokenTypes.WHITE_SPACE || sibling?.type == JSTokenTypes.RBRACE) {
        if (rbrace == null && sibling?.type == JSTokenTypes.RBRACE) {
          rbrace = sibling
        }
        sibling = sibling?.next()
      }
      // Only a node carrying a parse error after that run counts as a missing close; without one,
      // Enter is left to the other assists.
      val nextError = if (sibling?.errorMessage != null) sibling else null
      if (nextError == null) return enter.continuePropagation
      // With a } found, a new } and a line break go before it; otherwise a newline and } go before
      // the error node.
      val insertBefore = rbrace ?: nextError
      editor.document.edit(
        Operation.insertAt(insertBefore.startOffset, if (rbrace != null) "}\n" else "\n}", editor.document.text.charCount)
      )
      // Re-indents the inserted brace's line. With "}\n" that line starts at the insertion point;
      // with "\n}" it starts one character later, past the newline.
      editor.indentLine((insertBefore.startOffset) + (if (rbrace != null) 0 else 1), IndentingMode.ADJUST_ON_ENTER)
    }
    else {
      return enter.continuePropagation
    }

    // Both brace cases perform the actual line break here with the document's indenter, after
    // their edits above.
    val indenter = fleet.frontend.lang.indent.getIndenter(editor.document)
    editor.performEnterWithIndenter(indenter)
    return enter.stopPropagation
  }
}
