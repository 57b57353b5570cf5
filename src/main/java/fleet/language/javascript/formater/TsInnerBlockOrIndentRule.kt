/*
 * Collapsable indenting rule that starts at an LBRACE_OR token and ends before the last OR_RBRACE
 * among its right siblings.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder.RuleBuilder
import boringFormatter.lastRightSibling

import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object TsInnerBlockOrIndentRule: (RuleBuilder) -> Unit {
    override fun invoke(rule: RuleBuilder) {
        rule.startsAt { type == JSTokenTypes.LBRACE_OR }
        rule.endsBefore { lastRightSibling(JSTokenTypes.OR_RBRACE) }
        rule.setCollapsable(true)
    }
}
