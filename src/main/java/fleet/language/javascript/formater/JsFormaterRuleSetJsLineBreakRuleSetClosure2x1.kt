package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder

internal object JsFormaterRuleSetJsLineBreakRuleSetClosure2x1 : (LineBreakRulesBuilder) -> Unit {
    override fun invoke(lineBreakRules: LineBreakRulesBuilder) {
        lineBreakRules.jsLineBreakRules()
    }
}
