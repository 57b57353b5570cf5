/*
 * Spacing rule that matches only when the right node is a `>` token whose parent is a TypeScript
 * type argument list. A `>` anywhere else, such as a comparison or arrow, does not match, and
 * neither does a parentless one.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes

internal object BeforeGtTypeArgSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    // The closing `>` of a type argument list
    rule.on { L, R ->
      when {
        R.type == JSTokenTypes.GT -> {
          R.parent()?.type == TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST
        }
        else -> false
      }
    }
  }
}
