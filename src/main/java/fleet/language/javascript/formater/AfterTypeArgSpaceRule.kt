/*
 * Spacing rule matching when the left node is a whole TypeScript type argument list, as between
 * `<string>` and the `(` in `f<string>()`.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes

internal object AfterTypeArgSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    rule.on { L, R ->
      L.type == TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST
    }
  }
}
