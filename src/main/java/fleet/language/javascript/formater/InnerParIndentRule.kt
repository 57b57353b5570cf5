/*
 * Collapsable indenting rule for parentheses: it starts at a `(` that is its parent's first child
 * and ends before the last `)` among its right siblings.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder.RuleBuilder
import boringFormatter.lastRightSibling

import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object InnerParIndentRule: (RuleBuilder) -> Unit {
    override fun invoke(rule: RuleBuilder) {
        rule.startsAt { type == JSTokenTypes.LPAR && parent()?.firstChild() == this }
        rule.endsBefore { lastRightSibling(JSTokenTypes.RPAR) }
        rule.setCollapsable(true)
    }
}
