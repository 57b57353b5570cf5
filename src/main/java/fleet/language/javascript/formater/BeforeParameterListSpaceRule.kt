/*
 * Spacing rule matching when the right node is either a JavaScript or a TypeScript parameter list.
 * It is broader than BeforeJsParameterListSpaceRule, which accepts only the first.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.language.xml.typeIn

internal object BeforeParameterListSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        rule.on { _, R ->
            R.typeIn(JSStubElementTypes.PARAMETER_LIST,
                     TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST)
        }
    }
}
