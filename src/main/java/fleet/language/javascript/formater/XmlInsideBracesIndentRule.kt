/*
 * Collapsable indenting rule that starts at an XML_LBRACE token and ends before the last
 * XML_RBRACE among its right siblings.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder.RuleBuilder
import boringFormatter.lastRightSibling

import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object XmlInsideBracesIndentRule: (RuleBuilder) -> Unit {
    override fun invoke(rule: RuleBuilder) {
        rule.startsAt { type == JSTokenTypes.XML_LBRACE }
        rule.endsBefore { lastRightSibling(JSTokenTypes.XML_RBRACE) }
        rule.setCollapsable(true)
    }
}
