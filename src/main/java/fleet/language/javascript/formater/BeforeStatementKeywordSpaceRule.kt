/*
 * Spacing rule that looks at the leaf just left of the right node via leafLeft(), rather than at
 * L. It therefore checks the exact preceding token, however deeply L nests it.
 */
package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSKeywordSets
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.lang.intellij.common.getElementType

internal object BeforeStatementKeywordSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
    // An `as` keyword that directly follows a closing brace, bracket or parenthesis
    rule.on { L, R ->
      R.getElementType() in JSKeywordSets.AS_KEYWORDS && R.leafLeft()?.getElementType()
        .let {
          // RBRACES is a token set tested with `in`, while `]` and `)` are compared one by one.
          it in JSTokenTypes.RBRACES || it == JSTokenTypes.RBRACKET || it == JSTokenTypes.RPAR
        }
    }
  }
}
