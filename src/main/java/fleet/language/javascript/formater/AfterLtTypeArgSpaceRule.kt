/*
 * Spacing rule that matches only when the left node is a `<` token whose parent is a TypeScript
 * type argument list. A `<` under any other parent, such as a comparison, does not match. A
 * parentless `<` does not match either, because the safe call yields null.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes

internal object AfterLtTypeArgSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    // The opening `<` of a type argument list
    rule.on { L, R ->
      when {
        L.type == JSTokenTypes.LT -> {
          L.parent()?.type == TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST
        }
        else -> false
      }
    }
  }
}
