package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder

// Collapsable block indent rule: starts and ends at the nodes picked by InnerBracketStart and InnerBracketEnd
internal object InnerBracketIndentRule : (IndentingRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: IndentingRulesBuilder.RuleBuilder) {
    rule.startsAt(InnerBracketStart)
    // endsBefore keeps the closing bracket itself out of the indented region.
    rule.endsBefore(InnerBracketEnd)
    rule.setCollapsable(true)
  }
}
