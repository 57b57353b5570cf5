/*
 * Produces JavaScript line-break and spacing edits by feeding the JavaScript rule sets, the syntax
 * tree and the text into a ReplacerSession and returning the operations it calculates.
 */
package fleet.language.javascript.formater

import andel.text.Text
import andel.text.TextRange
import boringFormatter.breaker.CustomReplacerRulesSet
import boringFormatter.breaker.ReplaceOp
import boringFormatter.breaker.ReplacerSession
import boringFormatter.breaker.withoutSettings
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.LineBreakerAndSpacer
import fleet.frontend.lang.formatter.FleetTextContent

internal object JsLineBreakerAndSpacer : LineBreakerAndSpacer {
  override fun createLineBreakingAndSpacingOps(
    editorConfigs: EditorConfigs,
    text: Text,
    root: SyntaxNode,
    range: TextRange
  ): List<ReplaceOp> {
    // The session gets both rule sets with their settings removed, an empty custom rule set, and a
    // span from zero to the text's char count, so it covers the whole text.
    val session = ReplacerSession(
      jsLineBreakRuleSet.withoutSettings(),
      jsSpacerRuleSet.withoutSettings(),
      CustomReplacerRulesSet.empty,
      root,
      FleetTextContent(text),
      (0L..text.charCount),
      null,
      null,
      IsLeftUnformatted
    )
    // The session's calculated ReplaceOp list is returned unchanged.
    return session.calculate()
  }
}
