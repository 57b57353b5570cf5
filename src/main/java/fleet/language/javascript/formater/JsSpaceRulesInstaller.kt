/*
 * Fills a spacer rules builder by calling jsSpaceRules on it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder

internal object JsSpaceRulesInstaller : (SpacerRulesBuilder) -> Unit {
    override fun invoke(spacerRules: SpacerRulesBuilder) {
        spacerRules.jsSpaceRules()
    }
}
