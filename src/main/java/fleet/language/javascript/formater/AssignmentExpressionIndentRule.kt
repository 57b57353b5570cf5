/*
 * Indent region that opens at the first meaningful child of a var statement and ends after the
 * statement's last leaf. It stays open while isUndoneStatement reports the statement unfinished.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.lastLeaf

val AssignmentExpressionIndentRule: IndentingRulesBuilder.RuleBuilder.() -> Unit = {
  startsAt {
    val parentNode = parent();
    // A node qualifies only if no earlier meaningful sibling starts at a different offset. A
    // non-null prevSibling result therefore rules out every child after the first.
    parentNode?.type == JSStubElementTypes.VAR_STATEMENT
        && isMeaningfull()
        && prevSibling { it.isMeaningfull() && it.startOffset != this@startsAt.startOffset } == null
  }
  endsAfter { parent()?.lastLeaf() }
  greedy { parent().isUndoneStatement() }
  collapsable = true
}
