// Stand-in for Fleet's fleet.language.xml.formater: the XML spacing, line-break and indenting rules that JSX reuses.
package fleet.language.xml.formater

import boringFormatter.breaker.LineBreakRulesBuilder
import boringFormatter.breaker.LineBreakType
import boringFormatter.breaker.SpacerRulesBuilder
import boringFormatter.breaker.SpacerType
import boringFormatter.breaker.containsNewLine
import boringFormatter.indenter.IndentingRulesBuilder
import boringFormatter.lastRightSibling
import fleet.com.intellij.psi.xml.XmlTokenType.XML_EMPTY_ELEMENT_END
import fleet.com.intellij.psi.xml.XmlTokenType.XML_END_TAG_START
import fleet.com.intellij.psi.xml.XmlTokenType.XML_EQ
import fleet.com.intellij.psi.xml.XmlTokenType.XML_START_TAG_START
import fleet.com.intellij.psi.xml.XmlTokenType.XML_TAG_END

fun SpacerRulesBuilder.xmlSpacerRules() {
  rule("xml:after-tag-start", SpacerType.Zero) { on { L, _ -> L.type == XML_START_TAG_START || L.type == XML_END_TAG_START } }
  rule("xml:around-eq", SpacerType.Zero) { on { L, R -> L.type == XML_EQ || R.type == XML_EQ } }
  rule("xml:before-tag-end", SpacerType.Zero) { on { _, R -> R.type == XML_TAG_END } }
}

/** Inside a tag written on several lines, its closing tag starts a line. */
fun LineBreakRulesBuilder.xmlLineBreakerRules(tagType: Any) {
  rule("xml:before-closing-tag", LineBreakType.insert) {
    on { _, R -> R.type == XML_END_TAG_START && R.parent()?.type == tagType && R.parent().containsNewLine() }
  }
}

/** The attributes of a tag written on several lines, and its children, are indented. */
fun IndentingRulesBuilder.xmlIndentingRules() {
  rule("xml:attributes") {
    startsAt { type == XML_START_TAG_START }
    endsBefore { generateSequence(nextSibling()) { it.nextSibling() }.firstOrNull { it.type == XML_TAG_END || it.type == XML_EMPTY_ELEMENT_END } }
    collapsable = true
  }
  rule("xml:children") {
    startsAt { type == XML_TAG_END && (lastRightSibling(XML_END_TAG_START)?.startOffset ?: -1) > startOffset }
    endsBefore { lastRightSibling(XML_END_TAG_START) }
    collapsable = true
  }
}
