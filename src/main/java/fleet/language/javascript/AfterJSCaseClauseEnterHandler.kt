/*
 * Handles Enter right after the colon of a switch case clause. When the caret follows such a
 * colon, possibly with whitespace between them, it re-indents the case line, performs an indented
 * line break and stops the other Enter assists. In any other position, or when no parsed tree is
 * available, it lets the next assist handle the key.
 */
package fleet.language.javascript

import andel.editor.TransientEditor
import andel.text.leadingWhiteSpaceAtOffset
import fleet.ast.getActualAST
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistBuilder
import fleet.frontend.editor.typing.TypingAssistPropagationResult
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.enterHandler.performEnterWithIndenter
import fleet.frontend.lang.indent.getIndenter

internal class AfterJSCaseClauseEnterHandler(
  private val enter: TypingAssistBuilder.Enter,
) : suspend (TransientEditor, TypingAssistArgument) -> TypingAssistPropagationResult {
  override suspend fun invoke(transientEditor: TransientEditor, argument: TypingAssistArgument): TypingAssistPropagationResult {
    val ast = transientEditor.getActualAST()
    val root = ast?.root()

    // Without an up-to-date syntax tree there is nothing to inspect, so Enter is passed on
    // unchanged.
    return if (root == null) {
      enter.continuePropagation
    } else {
      val offset = transientEditor.currentCaret.offset
      // Steps back over the whitespace before the caret. For example, with the caret at 12 and two
      // spaces before it, the result is 10, just past the preceding token.
      val afterLeftBraceOffset = offset - transientEditor.document.text.view().leadingWhiteSpaceAtOffset(offset.toInt())
      // Looks up the leaf ending at that point. Only a colon token whose parent is a case clause
      // makes this handler act.
      val left = root.leafByOffset(afterLeftBraceOffset - 1L)
      if (left == null) {
        enter.continuePropagation
      } else if (left.type != JSTokenTypes.COLON) {
        enter.continuePropagation
      } else {
        val parent = left.parent()
        if (parent?.type != JSElementTypes.CASE_CLAUSE) {
          enter.continuePropagation
        } else {
          // The line holding the colon is adjusted before the line break, so the new line's indent
          // is computed from the corrected case line.
          transientEditor.indentLine(left.startOffset, IndentingMode.ADJUST_EXISTING_LINE)
          val indenter = getIndenter(transientEditor.document)

          transientEditor.performEnterWithIndenter(indenter)
          // Stopping here keeps later Enter assists from inserting a second line break.
          enter.stopPropagation
        }
      }
    }
  }
}
