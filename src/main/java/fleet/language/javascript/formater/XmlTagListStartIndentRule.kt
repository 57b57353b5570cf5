/*
 * Collapsable indenting rule that starts at an XML_START_TAG_LIST token and ends before the last
 * XML_END_TAG_LIST among its right siblings.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder.RuleBuilder
import boringFormatter.lastRightSibling

import fleet.com.intellij.lang.javascript.JSTokenTypes

internal object XmlTagListStartIndentRule: (RuleBuilder) -> Unit {
    override fun invoke(rule: RuleBuilder) {
        rule.startsAt { type == JSTokenTypes.XML_START_TAG_LIST }
        rule.endsBefore { lastRightSibling(JSTokenTypes.XML_END_TAG_LIST) }
        rule.setCollapsable(true)
    }
}
