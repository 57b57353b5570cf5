package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesSet
import boringFormatter.breaker.spacerRules

internal object JsFormaterRuleSetJsSpacerRuleSetClosure2 : () -> SpacerRulesSet {
  override fun invoke(): SpacerRulesSet = spacerRules(JsFormaterRuleSetJsSpacerRuleSetClosure2x1)
}
