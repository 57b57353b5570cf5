/*
 * Adds the case-clause Enter handler to Enter typing assists, passing it the builder it reports
 * results to.
 */
package fleet.language.javascript

import fleet.frontend.editor.typing.TypingAssistBuilder

internal object AfterJSCaseClauseEnterAssist : (TypingAssistBuilder.Enter) -> Unit {
  override fun invoke(enter: TypingAssistBuilder.Enter) {
    enter.handle(AfterJSCaseClauseEnterHandler(enter))
  }
}
