/*
 * Registers a parser factory in the builder's user data so that parsing creates a TypeScriptParser
 * for the plain TS dialect. It mirrors TypeScriptJsxParserCustomizer but reads the dialect from
 * tsParserDefinition instead of tsxParserDefinition.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.JSLanguageDialect
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser
import fleet.com.jetbrains.lang.parsing.builder.MarkerPsiBuilder
import java.util.function.Function

internal object TypeScriptParserCustomizer : (MarkerPsiBuilder) -> Unit {
    override fun invoke(psiBuilder: MarkerPsiBuilder): Unit {
    // The cast throws ClassCastException if the file node type's language is not a
    // JSLanguageDialect. The dialect is captured once and shared by every parser the factory
    // creates.
    val dialect = tsParserDefinition.fileNodeType.language as JSLanguageDialect
    // Makes the builder parse with the TypeScript parser of the TS dialect
    psiBuilder.putUserData(JSParsingContextUtil.PARSER_FACTORY_KEY, Function<PsiBuilder, JavaScriptParser> { tb -> TypeScriptParser(dialect, tb!!) } )
    }
}
