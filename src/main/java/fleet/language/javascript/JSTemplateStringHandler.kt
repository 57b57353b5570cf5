/*
 * Reacts to a { typed right after a $ by calling the template-string typing helper. It stops the
 * other assists only when that helper reports that it handled the keystroke.
 */
package fleet.language.javascript

import andel.editor.TransientEditor
import andel.text.charSequence
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistBuilder
import fleet.frontend.editor.typing.TypingAssistPropagationResult

internal class JSTemplateStringHandler(
  private val char: TypingAssistBuilder.Character,
) : suspend (TransientEditor, TypingAssistArgument) -> TypingAssistPropagationResult {
  override suspend fun invoke(transientEditor: TransientEditor, argument: TypingAssistArgument): TypingAssistPropagationResult {
    // At offset 0 there is no preceding character to check, and the index offset - 1 would be -1.
    return if (transientEditor.currentCaret.offset < 1L) {
      char.continuePropagation
    } else if (transientEditor.document.text.view().charSequence()[transientEditor.currentCaret.offset - 1L] != '$')
    {
      char.continuePropagation
    } else {
      // The argument true is passed to the helper, and its Boolean result alone decides whether
      // propagation stops.
      if (transientEditor.tryHandleJSTemplateStringTyping(true)) {
        char.stopPropagation
      } else char.continuePropagation
    }
  }
}
