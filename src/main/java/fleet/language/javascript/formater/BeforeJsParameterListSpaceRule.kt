/*
 * Spacing rule matching when the right node is a JavaScript parameter list. Unlike
 * BeforeParameterListSpaceRule, it does not also accept TypeScript parameter lists.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes

internal object BeforeJsParameterListSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, R ->
            R.type == JSStubElementTypes.PARAMETER_LIST
        }
    }
}
