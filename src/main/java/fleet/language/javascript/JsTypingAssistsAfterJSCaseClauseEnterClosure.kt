package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object JsTypingAssistsAfterJSCaseClauseEnterClosure : (TypingAssistBuilder.Enter) -> Unit {
  override fun invoke(enter: TypingAssistBuilder.Enter) {
    enter.handle(JsTypingAssistsAfterJSCaseClauseEnterClosure1x1(enter))
  }
}
