/*
 * Builds the editor parsers for the JavaScript family, one per language id, each wrapping a
 * JavascriptParserDefinition of the matching dialect in an IntelliJ-backed parser. The TypeScript
 * and TSX definitions are also held as internal values, which the TS and TSX parsers below reuse.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.lang.javascript.JavascriptParserDefinition
import fleet.frontend.lang.Parser
import fleet.lang.intellij.common.IntellijParser

internal val tsParserDefinition = JavascriptParserDefinition(JavaScriptSupportLoader.TYPESCRIPT)

internal val tsxParserDefinition = JavascriptParserDefinition(JavaScriptSupportLoader.TYPESCRIPT_JSX)

// plain JavaScript files parse with the JSX-aware JavaScript parser too
val jsxParser: Parser = IntellijParser(jsId, JavascriptParserDefinition(JavaScriptSupportLoader.JSX_HARMONY))

val tsParser: Parser = IntellijParser(tsId, tsParserDefinition)

val tsxParser: Parser = IntellijParser(tsxId, tsxParserDefinition)

val flowParser: Parser = IntellijParser(flowId, JavascriptParserDefinition(JavaScriptSupportLoader.FLOW_JS))
