/*
 * Stores a parser factory in the builder's user data under PARSER_FACTORY_KEY. Parsing through
 * this builder then creates a TypeScriptParser for the TSX dialect. The dialect is read once per
 * invoke and captured by the factory lambda, and each factory call wraps whichever builder it
 * receives.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.JSLanguageDialect
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser
import fleet.com.jetbrains.lang.parsing.builder.MarkerPsiBuilder

import java.util.function.Function

object TypeScriptJsxParserCustomizer : (MarkerPsiBuilder) -> Unit {
  override fun invoke(psiBuilder: MarkerPsiBuilder) {
    // Taken from tsxParserDefinition's file node type. The cast throws ClassCastException if that
    // language is not a JSLanguageDialect.
    val dialect = tsxParserDefinition.fileNodeType.language as JSLanguageDialect
    // The factory's `!!` throws NullPointerException if it is ever called with a null builder.
    psiBuilder.putUserData(
      JSParsingContextUtil.PARSER_FACTORY_KEY,
      Function<PsiBuilder?, JavaScriptParser?> { psiBuilder1: PsiBuilder? ->
        TypeScriptParser(
          dialect,
          psiBuilder1!!
        )
      })
  }
}
