// Stand-in for IntelliJ's JSON support (com.intellij.json): element types and a small parser, the host's JSON language for package.json.
package fleet.com.intellij.json

import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.lang.Language
import fleet.com.intellij.lang.Lexer
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.Token
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.ElementTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.MarkerPsiBuilder
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.Parser

object JsonLanguage : Language("JSON")

object JsonElementTypes {
  private val types = ElementTypes(JsonLanguage)
  val L_CURLY by types; val R_CURLY by types; val L_BRACKET by types; val R_BRACKET by types; val COLON by types; val COMMA by types
  val DOUBLE_QUOTED_STRING by types; val NUMBER by types; val TRUE by types; val FALSE by types; val NULL by types
  val OBJECT by types; val ARRAY by types; val PROPERTY by types; val STRING_LITERAL by types; val NUMBER_LITERAL by types
  val BOOLEAN_LITERAL by types; val NULL_LITERAL by types
}

private val J = JsonElementTypes
private val punctuation = mapOf('{' to J.L_CURLY, '}' to J.R_CURLY, '[' to J.L_BRACKET, ']' to J.R_BRACKET, ':' to J.COLON, ',' to J.COMMA)
private val words = mapOf("true" to J.TRUE, "false" to J.FALSE, "null" to J.NULL)

/**
 * Lexes only double-quoted strings, numbers, true, false and null. IntelliJ's JSON lexer also
 * yields single-quoted strings, identifiers and line and block comments, which here come out as
 * BAD_CHARACTER tokens.
 */
private val jsonLexer = Lexer { s, p, _, _ ->
  fun scan(pred: (Char) -> Boolean): Int = (p + 1 until s.length).firstOrNull { !pred(s[it]) } ?: s.length
  val c = s[p]
  when {
    c.isWhitespace() -> Token(TokenType.WHITE_SPACE, p, scan { it.isWhitespace() })
    c in punctuation -> Token(punctuation.getValue(c), p, p + 1)
    c == '"' -> {
      var i = p + 1
      while (i < s.length && s[i] != '"' && s[i] != '\n') i += if (s[i] == '\\') 2 else 1
      Token(J.DOUBLE_QUOTED_STRING, p, if (i < s.length && s[i] == '"') i + 1 else minOf(i, s.length))
    }
    c == '-' || c.isDigit() -> Token(J.NUMBER, p, scan { it.isDigit() || it in ".eE+-" })
    c.isLetter() -> scan { it.isLetterOrDigit() }.let { Token(words[s.substring(p, it)] ?: TokenType.BAD_CHARACTER, p, it) }
    else -> Token(TokenType.BAD_CHARACTER, p, p + 1)
  }
}

private fun PsiBuilder.errorToken(message: String) = if (eof()) error(message) else mark().also { advanceLexer() }.error(message)

private fun PsiBuilder.list(close: IElementType, item: () -> Unit) {
  advanceLexer()
  while (!eof() && tokenType != close) {
    item()
    if (tokenType == J.COMMA) advanceLexer() else if (tokenType != close) return error("',' expected")
  }
  if (tokenType == close) advanceLexer() else error("'${if (close == J.R_CURLY) '}' else ']'}' expected")
}

private fun PsiBuilder.value() {
  val m = mark()
  when (tokenType) {
    J.L_CURLY -> list(J.R_CURLY) { property() }.also { m.done(J.OBJECT) }
    J.L_BRACKET -> list(J.R_BRACKET) { value() }.also { m.done(J.ARRAY) }
    J.DOUBLE_QUOTED_STRING -> advanceLexer().also { m.done(J.STRING_LITERAL) }
    J.NUMBER -> advanceLexer().also { m.done(J.NUMBER_LITERAL) }
    J.TRUE, J.FALSE -> advanceLexer().also { m.done(J.BOOLEAN_LITERAL) }
    J.NULL -> advanceLexer().also { m.done(J.NULL_LITERAL) }
    else -> { m.drop(); errorToken("Value expected") }
  }
}

private fun PsiBuilder.property() {
  val m = mark()
  if (tokenType == J.DOUBLE_QUOTED_STRING) mark().also { advanceLexer() }.done(J.STRING_LITERAL) else errorToken("Property name expected")
  if (tokenType == J.COLON) {
    advanceLexer()
    value()
  } else error("':' expected")
  m.done(J.PROPERTY)
}

val jsonParser: Parser = object : Parser {
  override fun parse(text: String): SyntaxNode {
    val builder = MarkerPsiBuilder(text, jsonLexer, TokenSet.create(TokenType.WHITE_SPACE))
    while (!builder.eof()) builder.value()
    return builder.buildTree(IFileElementType(JsonLanguage)) { LanguageId("json") }
  }
}
