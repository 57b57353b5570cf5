/*
 * Typing-assist step for the `=` key in a JSX component attribute. When the keystroke applies, it
 * rewrites the text around the caret and stops further handlers. In every other case it passes the
 * keystroke on.
 */
package fleet.language.javascript

import andel.editor.TransientEditor
import andel.editor.insertAfterCaret
import andel.editor.insertBeforeCaret
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistPropagationResult

/** `=` typed after an attribute name of a component tag (`<Chart times|`) opens an expression value: `times={|}`. */
internal object JsxAttributeValueHandler : suspend (TransientEditor, TypingAssistArgument) -> TypingAssistPropagationResult {
  override suspend fun invoke(editor: TransientEditor, argument: TypingAssistArgument): TypingAssistPropagationResult {
    // Both the typed text and the caret position must qualify; for any other keystroke or
    // position, Continue lets later handlers process the input.
    if (argument.typed != "=" || !editor.isJsxAttributeValueTyping(editor.currentCaret.offset)) {
      return TypingAssistPropagationResult.Continue
    }
    // Placing `={` before and `}` after the caret leaves the caret inside the braces. Stop then
    // ends propagation, since this handler has already inserted the `=` itself.
    editor.insertBeforeCaret("={")
    editor.insertAfterCaret("}")
    return TypingAssistPropagationResult.Stop
  }
}
