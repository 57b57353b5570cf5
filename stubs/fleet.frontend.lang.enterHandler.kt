// Stand-in for Fleet's fleet.frontend.lang.enterHandler (the plain Enter), written from this plug-in's calls.
package fleet.frontend.lang.enterHandler

import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret
import fleet.ast.getActualAST
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.RangeIndenter

/** Breaks the line at the caret and indents the new line as [indenter] says. */
suspend fun TransientEditor.performEnterWithIndenter(indenter: RangeIndenter?) {
  insertBeforeCaret("\n")
  val root = getActualAST()?.root() ?: return
  val indent = indenter?.indent(currentCaret.offset, root, IndentingContext.from(document), IndentingMode.ADJUST_ON_ENTER) ?: return
  insertBeforeCaret(indent.indent)
}
