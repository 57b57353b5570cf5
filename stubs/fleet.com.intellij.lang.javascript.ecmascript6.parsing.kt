// Stand-in for IntelliJ's TypeScript parser (com.intellij.lang.javascript.ecmascript6.parsing).
package fleet.com.intellij.lang.javascript.ecmascript6.parsing

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.JSLanguageDialect
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser

class TypeScriptParser(private val dialect: JSLanguageDialect, builder: PsiBuilder) : JavaScriptParser(builder) {
  override val isTypeScript: Boolean get() = true
  override val hasTypes: Boolean get() = true
  override val isJsx: Boolean get() = dialect.isJsx
}
