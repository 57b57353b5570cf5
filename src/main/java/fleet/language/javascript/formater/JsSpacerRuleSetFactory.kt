/*
 * Builds the spacer rule set by passing JsSpaceRulesInstaller to spacerRules, which fills it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesSet
import boringFormatter.breaker.spacerRules

internal object JsSpacerRuleSetFactory : () -> SpacerRulesSet {
  override fun invoke(): SpacerRulesSet = spacerRules(JsSpaceRulesInstaller)
}
