/*
 * Fills a line-break rules builder by calling jsLineBreakRules on it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.LineBreakRulesBuilder

internal object JsLineBreakRulesInstaller : (LineBreakRulesBuilder) -> Unit {
    override fun invoke(lineBreakRules: LineBreakRulesBuilder) {
        lineBreakRules.jsLineBreakRules()
    }
}
