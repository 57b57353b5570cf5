/*
 * Attaches the template-string handler to typing of the { character and passes it the builder.
 */
package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object JSTemplateStringAssist : (TypingAssistBuilder.Character) -> Unit {
  override fun invoke(char: TypingAssistBuilder.Character) {
    char.typed("{", JSTemplateStringHandler(char))
  }
}
