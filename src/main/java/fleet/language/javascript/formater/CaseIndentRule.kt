/*
 * Indent region covering each case clause from its start to its own end. It stays open while
 * isCaseClauseUndone reports the clause unfinished.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSElementTypes

val CaseIndentRule: IndentingRulesBuilder.RuleBuilder.() -> Unit = {
  startsAt { type == JSElementTypes.CASE_CLAUSE }
  endsAfter { this }
  greedy { isCaseClauseUndone() }
  collapsable = true
}
