/*
 * Builds the line-break rule set by passing JsLineBreakRulesInstaller to lineBreakRules, which
 * fills it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesSet
import boringFormatter.breaker.lineBreakRules

internal object JsLineBreakRuleSetFactory : () -> LineBreakRulesSet {
  override fun invoke(): LineBreakRulesSet = lineBreakRules(JsLineBreakRulesInstaller)
}
