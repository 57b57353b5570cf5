package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesSet
import boringFormatter.breaker.lineBreakRules

internal object JsFormaterRuleSetJsLineBreakRuleSetClosure2 : () -> LineBreakRulesSet {
  override fun invoke(): LineBreakRulesSet = lineBreakRules(JsFormaterRuleSetJsLineBreakRuleSetClosure2x1)
}
