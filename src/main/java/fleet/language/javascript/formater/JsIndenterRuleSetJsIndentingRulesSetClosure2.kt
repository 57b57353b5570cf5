package fleet.language.javascript.formater

import boringFormatter.indenter.IndenterRulesSet
import boringFormatter.indenter.indentingRules

internal object JsIndenterRuleSetJsIndentingRulesSetClosure2 : () -> IndenterRulesSet {
  override fun invoke(): IndenterRulesSet = indentingRules(JsIndenterRuleSetJsIndentingRulesSetClosure2x1)
}
