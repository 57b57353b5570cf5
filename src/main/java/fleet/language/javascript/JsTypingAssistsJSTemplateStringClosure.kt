package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object JsTypingAssistsJSTemplateStringClosure : (TypingAssistBuilder.Character) -> Unit {
  override fun invoke(char: TypingAssistBuilder.Character) {
    char.typed("{", JsTypingAssistsJSTemplateStringClosure1x1(char))
  }
}
