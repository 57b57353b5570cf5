/*
 * Spacing rule matching when the right node is a TypeScript type argument list, as between `f` and
 * `<string>`.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes

internal object BeforeTypeArgSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    rule.on { L, R ->
      R.type == TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST
    }
  }
}
