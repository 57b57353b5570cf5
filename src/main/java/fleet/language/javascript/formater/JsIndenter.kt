/*
 * Builds the JavaScript formatter by pairing the line breaker and spacer with an indenter that
 * asks the JS indenting rules for each line's indent.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.BoringFormatter
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.LineIndent
import fleet.frontend.lang.RangeIndenter

val jsFormatter: BoringFormatter = BoringFormatter(JsLineBreakerAndSpacer, JsIndenter)

internal object JsIndenter : RangeIndenter {
  // A null from the rules stays null, and the rules learn only the indent unit and whether the
  // mode is enter-adjusting.
  override fun indent(offset: Long, root: SyntaxNode, context: IndentingContext, mode: IndentingMode): LineIndent? =
    JsIndentingRulesSet.indentOf(offset, root, context.indentUnit, mode == IndentingMode.ADJUST_ON_ENTER)?.let(::LineIndent)
}
