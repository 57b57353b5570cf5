/*
 * Spacing rule matching when the right node is a call's argument list, as between `foo` and `(1,
 * 2)`. The left node is ignored.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSElementTypes

internal object BeforeArgumentListSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, R ->
            R.type == JSElementTypes.ARGUMENT_LIST
        }
    }
}
