// Stand-in for Fleet's andel.editor (an editor: a document with carets to which operations apply), written from this plug-in's calls.
package andel.editor

import andel.operation.Operation
import andel.text.Text
import fleet.api.workspace.document.LanguageId

data class CaretPosition(val offset: Long)

data class Caret(val position: CaretPosition) {
  val offset: Long get() = position.offset
  fun move(position: CaretPosition): Caret = Caret(position)
}

/** The editor's text, in the language it is written in; edits move the carets of [editor]. */
class Document(var text: Text, val languageId: LanguageId?) {
  internal var editor: MutableEditor? = null

  fun edit(operation: Operation) {
    text = Text(operation.apply(text.toString()))
    editor?.let { e -> e.carets = e.carets.map { it.move(CaretPosition(operation.transform(it.offset))) } }
  }
}

open class MutableEditor(val document: Document, var carets: List<Caret>) {
  init {
    document.editor = this
  }
}

/** An editor the typing assists change; [originalEditor] keeps the text and carets as they were before. */
class TransientEditor(document: Document, carets: List<Caret>) : MutableEditor(document, carets) {
  val originalEditor: MutableEditor = MutableEditor(Document(document.text, document.languageId), carets)
  val currentCaret: Caret get() = carets.first()
}

fun TransientEditor.moveCarets(carets: List<Caret>) {
  this.carets = carets
}

fun TransientEditor.insertBeforeCaret(text: String) {
  val at = currentCaret.offset
  document.edit(Operation.insertAt(at, text, document.text.charCount))
  moveCarets(listOf(currentCaret.move(CaretPosition(at + text.length))))
}

fun TransientEditor.insertAfterCaret(text: String) {
  document.edit(Operation.insertAt(currentCaret.offset, text, document.text.charCount))
}
