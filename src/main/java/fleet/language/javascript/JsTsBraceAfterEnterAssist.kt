/*
 * Adds the brace Enter handler to Enter typing assists, passing it the builder it reports results
 * to.
 */
package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object JsTsBraceAfterEnterAssist : (TypingAssistBuilder.Enter) -> Unit {
  override fun invoke(enter: TypingAssistBuilder.Enter) {
    enter.handle(JsTsBraceAfterEnterHandler(enter))
  }
}
