package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object JsTypingAssistsJsTsBraceAfterEnterClosure : (TypingAssistBuilder.Enter) -> Unit {
  override fun invoke(enter: TypingAssistBuilder.Enter) {
    enter.handle(JsTypingAssistsJsTsBraceAfterEnterClosure1x1(enter))
  }
}
