package fleet.language.javascript.formater

import boringFormatter.indenter.IndentingRulesBuilder
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.language.xml.typeIs

internal object StatementIndentRule : (IndentingRulesBuilder.RuleBuilder) -> Unit {
  override fun invoke(rule: IndentingRulesBuilder.RuleBuilder) {
    // Starts at the first meaningful child of an indentable statement, unless that
    // statement is already nested in another indentable one through a reference.
    rule.startsAt {
      val stmnt = parent()
      val grandparent = stmnt?.parent()
      stmnt.isIndentableStatement()
      && (!grandparent.typeIs(JSElementTypes.REFERENCE_EXPRESSION)
          || !grandparent.nonReferenceParent().isIndentableStatement())
      && isFirstMeaningfull()
    }
    // The region ends at the statement's last leaf, so it covers the whole statement after its
    // first child.
    rule.endsAfter { parent()?.lastLeaf() }
    rule.greedy {
      parent()!!.let {
        // Not greedy for an unbraced try statement, nor when the node's last leaf sits directly in
        // a function expression.
        it.isUndoneStatement() && !it.isUnbracedTryStatement() && !lastLeaf()?.parent().typeIs(JSStubElementTypes.FUNCTION_EXPRESSION)
      }
    }
    rule.setCollapsable(true)
  }
}
