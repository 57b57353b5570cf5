/*
 * Indenting rule for a property: it starts at the first meaningful child of a PROPERTY, ends after
 * that property's last leaf, and stays greedy while the property is undone.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.language.xml.typeIn

val PropertyIndentRule: IndentingRulesBuilder.RuleBuilder.() -> Unit = {
  startsAt {
    val parentNode = parent();
    parentNode.typeIn(JSStubElementTypes.PROPERTY) && isFirstMeaningfull()
  }
  endsAfter { parent()?.lastLeaf() }
  greedy { parent().isUndoneStatement() }
  collapsable = true
}
