package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object JsFormaterRuleSetJsSpacerRuleSetClosure2x1 : (SpacerRulesBuilder) -> Unit {
    override fun invoke(spacerRules: SpacerRulesBuilder) {
        spacerRules.jsSpaceRules()
    }
}
