// Stand-in for IntelliJ's Flow parser (com.intellij.lang.javascript.flow.psi).
package fleet.com.intellij.lang.javascript.flow.psi

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser

class FlowJSParser(builder: PsiBuilder) : JavaScriptParser(builder) {
  override val hasTypes: Boolean get() = true
  override val isFlow: Boolean get() = true
}
