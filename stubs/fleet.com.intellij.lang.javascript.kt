// Stand-in for IntelliJ's JavaScript PSI (com.intellij.lang.javascript): dialects, element types, token sets, string helpers.
package fleet.com.intellij.lang.javascript

import fleet.com.intellij.lang.Language
import fleet.com.intellij.lang.Lexer
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.Token
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser
import fleet.com.intellij.lang.javascript.types.JSBlockStatementLazyElementType
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes as TS
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.ElementTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.intellij.psi.xml.XMLLanguage
import fleet.com.intellij.psi.xml.XmlTokenType

open class JSLanguageDialect(id: String, val isJsx: Boolean = true, val isFlow: Boolean = false) : Language(id)

object JavascriptLanguage : JSLanguageDialect("JavaScript")

object JavaScriptSupportLoader {
  val JSX_HARMONY: JSLanguageDialect = JavascriptLanguage
  val FLOW_JS: JSLanguageDialect = JSLanguageDialect("Flow JS", isFlow = true)
  val TYPESCRIPT: JSLanguageDialect = JSLanguageDialect("TypeScript", isJsx = false)
  val TYPESCRIPT_JSX: JSLanguageDialect = JSLanguageDialect("TypeScript JSX")
}

object JSTokenTypes {
  private val types = ElementTypes(JavascriptLanguage)
  val IDENTIFIER by types; val NUMERIC_LITERAL by types; val STRING_LITERAL by types; val SINGLE_QUOTE_STRING_LITERAL by types
  val REGEXP_LITERAL by types; val STRING_TEMPLATE_PART by types; val BACKQUOTE by types; val DOLLAR by types
  val END_OF_LINE_COMMENT by types; val C_STYLE_COMMENT by types; val DOC_COMMENT by types; val XML_STYLE_COMMENT by types
  val WHITE_SPACE: IElementType get() = TokenType.WHITE_SPACE
  val BAD_CHARACTER: IElementType get() = TokenType.BAD_CHARACTER
  // keywords; the lexer reads each one's text off its name
  val BREAK_KEYWORD by types; val CASE_KEYWORD by types; val CATCH_KEYWORD by types; val CLASS_KEYWORD by types
  val CONST_KEYWORD by types; val CONTINUE_KEYWORD by types; val DEBUGGER_KEYWORD by types; val DEFAULT_KEYWORD by types
  val DELETE_KEYWORD by types; val DO_KEYWORD by types; val ELSE_KEYWORD by types; val EXPORT_KEYWORD by types
  val EXTENDS_KEYWORD by types; val FINALLY_KEYWORD by types; val FOR_KEYWORD by types; val FUNCTION_KEYWORD by types
  val IF_KEYWORD by types; val IMPORT_KEYWORD by types; val IN_KEYWORD by types; val INSTANCEOF_KEYWORD by types
  val NEW_KEYWORD by types; val RETURN_KEYWORD by types; val SUPER_KEYWORD by types; val SWITCH_KEYWORD by types
  val THIS_KEYWORD by types; val THROW_KEYWORD by types; val TRY_KEYWORD by types; val TYPEOF_KEYWORD by types
  val VAR_KEYWORD by types; val VOID_KEYWORD by types; val WHILE_KEYWORD by types; val WITH_KEYWORD by types
  val YIELD_KEYWORD by types; val LET_KEYWORD by types; val STATIC_KEYWORD by types; val ENUM_KEYWORD by types
  val AWAIT_KEYWORD by types; val IMPLEMENTS_KEYWORD by types; val INTERFACE_KEYWORD by types; val PACKAGE_KEYWORD by types
  val PRIVATE_KEYWORD by types; val PROTECTED_KEYWORD by types; val PUBLIC_KEYWORD by types
  val NULL_KEYWORD by types; val TRUE_KEYWORD by types; val FALSE_KEYWORD by types
  // soft keywords: names elsewhere
  val ASYNC_KEYWORD by types; val GET_KEYWORD by types; val SET_KEYWORD by types; val OF_KEYWORD by types
  val FROM_KEYWORD by types; val AS_KEYWORD by types; val TYPE_KEYWORD by types; val NAMESPACE_KEYWORD by types
  val MODULE_KEYWORD by types; val DECLARE_KEYWORD by types; val ABSTRACT_KEYWORD by types; val READONLY_KEYWORD by types
  val OVERRIDE_KEYWORD by types; val KEYOF_KEYWORD by types; val INFER_KEYWORD by types; val IS_KEYWORD by types
  val ASSERTS_KEYWORD by types; val GLOBAL_KEYWORD by types; val SATISFIES_KEYWORD by types
  val ANY_KEYWORD by types; val NUMBER_KEYWORD by types; val STRING_KEYWORD by types; val BOOLEAN_KEYWORD by types
  val SYMBOL_KEYWORD by types; val NEVER_KEYWORD by types; val UNKNOWN_KEYWORD by types; val OBJECT_KEYWORD by types
  val BIGINT_KEYWORD by types; val UNDEFINED_KEYWORD by types
  // not lexed as keywords here
  val REQUIRE_KEYWORD by types; val EACH_KEYWORD by types; val AWAITED_KEYWORD by types; val DECORATOR_KEYWORD by types
  // punctuation and operators
  val LBRACE by types; val RBRACE by types; val LPAR by types; val RPAR by types; val LBRACKET by types; val RBRACKET by types
  val LBRACE_OR by types; val OR_RBRACE by types; val SEMICOLON by types; val COMMA by types; val DOT by types
  val DOT_DOT_DOT by types; val QUEST_DOT by types; val QUEST by types; val QUEST_QUEST by types; val QUEST_QUEST_EQ by types
  val COLON by types; val EQ by types; val EQEQ by types; val EQEQEQ by types; val NE by types; val NEQEQ by types
  val EXCL by types; val TILDE by types; val LT by types; val GT by types; val LE by types; val GE by types
  val LTLT by types; val GTGT by types; val GTGTGT by types; val LTLTEQ by types; val GTGTEQ by types; val GTGTGTEQ by types
  val PLUS by types; val MINUS by types; val MULT by types; val DIV by types; val PERC by types; val MULTMULT by types
  val PLUSPLUS by types; val MINUSMINUS by types; val PLUSEQ by types; val MINUSEQ by types; val MULTEQ by types
  val DIVEQ by types; val PERCEQ by types; val MULTMULTEQ by types; val AND by types; val OR by types; val XOR by types
  val ANDAND by types; val OROR by types; val ANDEQ by types; val OREQ by types; val XOREQ by types; val ANDANDEQ by types
  val OROREQ by types; val EQGT by types; val AT by types; val SHARP by types
  // JSX
  val XML_LBRACE by types; val XML_RBRACE by types
  val XML_START_TAG_LIST = IElementType("XML_START_TAG_LIST", XMLLanguage)
  val XML_END_TAG_LIST = IElementType("XML_END_TAG_LIST", XMLLanguage)
  val XML_START_TAG_START: IElementType get() = XmlTokenType.XML_START_TAG_START
  val XML_END_TAG_START: IElementType get() = XmlTokenType.XML_END_TAG_START
  val XML_TAG_END: IElementType get() = XmlTokenType.XML_TAG_END
  val XML_TAG_NAME: IElementType get() = XmlTokenType.XML_TAG_NAME

  /** Operator and punctuation texts, longest first. */
  val PUNCTUATION: List<Pair<String, IElementType>> = ("{| LBRACE_OR |} OR_RBRACE { LBRACE } RBRACE ( LPAR ) RPAR [ LBRACKET ] RBRACKET ; SEMICOLON , COMMA " +
    "... DOT_DOT_DOT . DOT ?. QUEST_DOT ??= QUEST_QUEST_EQ ?? QUEST_QUEST ? QUEST : COLON === EQEQEQ == EQEQ => EQGT = EQ !== NEQEQ != NE ! EXCL ~ TILDE " +
    "<<= LTLTEQ << LTLT <= LE < LT >>>= GTGTGTEQ >>> GTGTGT >>= GTGTEQ >> GTGT >= GE > GT ++ PLUSPLUS += PLUSEQ + PLUS -- MINUSMINUS -= MINUSEQ - MINUS " +
    "**= MULTMULTEQ ** MULTMULT *= MULTEQ * MULT /= DIVEQ / DIV %= PERCEQ % PERC &&= ANDANDEQ && ANDAND &= ANDEQ & AND ||= OROREQ || OROR |= OREQ | OR " +
    "^= XOREQ ^ XOR @ AT # SHARP $ DOLLAR ` BACKQUOTE").split(" ").chunked(2).map { it[0] to types.all.getValue(it[1]) }.sortedByDescending { it.first.length }

  val KEYWORDS: Map<String, IElementType> = types.all.filterKeys { it.endsWith("_KEYWORD") }.mapKeys { it.key.removeSuffix("_KEYWORD").lowercase() } -
    setOf("require", "each", "awaited", "decorator")

  val ACCESS_MODIFIERS = TokenSet.create(PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD)
  val BOOLEAN_LITERALS = TokenSet.create(TRUE_KEYWORD, FALSE_KEYWORD)
  val COMMENTS = TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT, XML_STYLE_COMMENT)
  val COMMENTS_AND_WHITESPACES = TokenSet.orSet(COMMENTS, TokenSet.create(WHITE_SPACE))
  val STRING_LITERALS = TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL)
  val ARROWS = TokenSet.create(EQGT)
  val RBRACES = TokenSet.create(RBRACE, OR_RBRACE)
  val ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, MULTMULTEQ, LTLTEQ, GTGTEQ, GTGTGTEQ,
    ANDEQ, OREQ, XOREQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ)
  val OPERATIONS = TokenSet.orSet(ASSIGNMENT_OPERATIONS, TokenSet.create(QUEST_QUEST, QUEST, EQEQ, EQEQEQ, NE, NEQEQ, EXCL, TILDE,
    LT, GT, LE, GE, LTLT, GTGT, GTGTGT, PLUS, MINUS, MULT, DIV, PERC, MULTMULT, PLUSPLUS, MINUSMINUS, AND, OR, XOR, ANDAND, OROR))
}

object JSDocTokenTypes {
  private val types = ElementTypes(JavascriptLanguage)
  val DOC_TAG_NAME by types; val DOC_NAMEPATH_PART by types
}

object JSElementTypes {
  private val types = ElementTypes(JavascriptLanguage)
  val REFERENCE_EXPRESSION by types; val INDEXED_PROPERTY_ACCESS_EXPRESSION by types; val THIS_EXPRESSION by types
  val SUPER_EXPRESSION by types; val PARENTHESIZED_EXPRESSION by types; val NEW_EXPRESSION by types; val BINARY_EXPRESSION by types
  val CONDITIONAL_EXPRESSION by types; val PREFIX_EXPRESSION by types; val POSTFIX_EXPRESSION by types; val COMMA_EXPRESSION by types
  val SPREAD_EXPRESSION by types; val YIELD_EXPRESSION by types; val TYPE_ASSERTION by types; val ARGUMENT_LIST by types
  val JSX_XML_LITERAL_EXPRESSION by types; val XML_ATTRIBUTE_VALUE by types
  val EXPRESSION_STATEMENT by types; val EMPTY_STATEMENT by types; val IF_STATEMENT by types; val FOR_STATEMENT by types
  val FOR_IN_STATEMENT by types; val WHILE_STATEMENT by types; val DOWHILE_STATEMENT by types; val SWITCH_STATEMENT by types
  val CASE_CLAUSE by types; val TRY_STATEMENT by types; val CATCH_BLOCK by types; val THROW_STATEMENT by types
  val BREAK_STATEMENT by types; val CONTINUE_STATEMENT by types; val LABELED_STATEMENT by types; val WITH_STATEMENT by types
  val DEBUGGER_STATEMENT by types
  val BLOCK_STATEMENT: IElementType = JSBlockStatementLazyElementType("BLOCK_STATEMENT")

  private val S = JSStubElementTypes
  val FUNCTION_DECLARATIONS = TokenSet.create(S.FUNCTION_DECLARATION, S.TYPESCRIPT_FUNCTION)
  val FUNCTION_EXPRESSIONS = TokenSet.create(S.FUNCTION_EXPRESSION)
  val FUNCTIONS = TokenSet.orSet(FUNCTION_DECLARATIONS, FUNCTION_EXPRESSIONS)
  val CLASS_EXPRESSIONS = TokenSet.create(S.CLASS_EXPRESSION)
  val ES6_CLASS_FIELDS = TokenSet.create(S.FIELD)
  val BODY_VARIABLES = TokenSet.create(S.VARIABLE, S.FIELD)
  val PARAMETER_LISTS = TokenSet.create(S.PARAMETER_LIST, TS.TYPESCRIPT_PARAMETER_LIST)
  val XML_LITERALS = TokenSet.create(JSX_XML_LITERAL_EXPRESSION)
  val EXPRESSIONS = TokenSet.create(REFERENCE_EXPRESSION, INDEXED_PROPERTY_ACCESS_EXPRESSION, THIS_EXPRESSION, SUPER_EXPRESSION,
    PARENTHESIZED_EXPRESSION, NEW_EXPRESSION, BINARY_EXPRESSION, CONDITIONAL_EXPRESSION, PREFIX_EXPRESSION, POSTFIX_EXPRESSION,
    COMMA_EXPRESSION, SPREAD_EXPRESSION, YIELD_EXPRESSION, TYPE_ASSERTION, JSX_XML_LITERAL_EXPRESSION, S.LITERAL_EXPRESSION,
    S.CALL_EXPRESSION, S.ASSIGNMENT_EXPRESSION, S.DEFINITION_EXPRESSION, S.OBJECT_LITERAL_EXPRESSION, S.ARRAY_LITERAL_EXPRESSION,
    S.FUNCTION_EXPRESSION, S.CLASS_EXPRESSION, S.STRING_TEMPLATE_EXPRESSION, S.TYPE_AS_EXPRESSION)
}

object JSStubElementTypes {
  private val types = ElementTypes(JavascriptLanguage)
  val VAR_STATEMENT by types; val VARIABLE by types; val FIELD_STATEMENT by types; val FIELD by types
  val DESTRUCTURING_ELEMENT by types; val DESTRUCTURING_OBJECT by types; val DESTRUCTURING_ARRAY by types; val DESTRUCTURING_PROPERTY by types
  val FUNCTION_DECLARATION by types; val FUNCTION_EXPRESSION by types; val TYPESCRIPT_FUNCTION by types; val FUNCTION_SIGNATURE by types
  val PARAMETER_LIST by types; val FORMAL_PARAMETER by types; val RETURN_STATEMENT by types
  val CLASS by types; val TYPESCRIPT_CLASS by types; val CLASS_EXPRESSION by types; val EXTENDS_LIST by types; val IMPLEMENTS_LIST by types
  val STATIC_BLOCK by types; val ATTRIBUTE_LIST by types; val ATTRIBUTE by types; val ES6_DECORATOR by types; val ES6_DECORATOR_DECLARATION by types
  val LITERAL_EXPRESSION by types; val CALL_EXPRESSION by types; val ASSIGNMENT_EXPRESSION by types; val DEFINITION_EXPRESSION by types
  val OBJECT_LITERAL_EXPRESSION by types; val ARRAY_LITERAL_EXPRESSION by types; val PROPERTY by types; val COMPUTED_PROPERTY_NAME by types
  val STRING_TEMPLATE_EXPRESSION by types; val TYPE_AS_EXPRESSION by types; val EMBEDDED_EXPRESSION by types; val EMBEDDED_CONTENT by types
  val XML_ATTRIBUTE by types; val XML_JS_SCRIPT by types
  val IMPORT_DECLARATION by types; val IMPORTED_BINDING by types; val NAMED_IMPORTS by types; val IMPORT_SPECIFIER by types
  val IMPORT_SPECIFIER_ALIAS by types; val FROM_CLAUSE by types; val EXPORT_DECLARATION by types; val EXPORT_SPECIFIER by types
  val EXPORT_SPECIFIER_ALIAS by types; val NAMESPACE_EXPORT by types; val EXPORT_DEFAULT_ASSIGNMENT by types
  val TYPESCRIPT_INTERFACE by types; val TYPESCRIPT_ENUM by types; val TYPESCRIPT_ENUM_FIELD by types; val TYPESCRIPT_MODULE by types
  val TYPESCRIPT_TYPE_ALIAS by types
  val ATTRIBUTE_LISTS = TokenSet.create(ATTRIBUTE_LIST)
}

object BasicJavaScriptStubElementTypes {
  val OBJECT_LITERAL_EXPRESSION: IElementType get() = JSStubElementTypes.OBJECT_LITERAL_EXPRESSION
  val PROPERTY: IElementType get() = JSStubElementTypes.PROPERTY
}

object JSExtendedLanguagesTokenSetProvider {
  val BLOCK_STATEMENTS = TokenSet.create(JSElementTypes.BLOCK_STATEMENT)
}

object JSKeywordSets {
  private val T = JSTokenTypes
  val PRIMITIVE_TYPES = TokenSet.create(T.ANY_KEYWORD, T.NUMBER_KEYWORD, T.STRING_KEYWORD, T.BOOLEAN_KEYWORD, T.SYMBOL_KEYWORD,
    T.NEVER_KEYWORD, T.UNKNOWN_KEYWORD, T.OBJECT_KEYWORD, T.BIGINT_KEYWORD, T.UNDEFINED_KEYWORD)
  private val CONTEXTUAL = TokenSet.create(T.ASYNC_KEYWORD, T.GET_KEYWORD, T.SET_KEYWORD, T.OF_KEYWORD, T.FROM_KEYWORD, T.AS_KEYWORD,
    T.TYPE_KEYWORD, T.NAMESPACE_KEYWORD, T.MODULE_KEYWORD, T.DECLARE_KEYWORD, T.ABSTRACT_KEYWORD, T.READONLY_KEYWORD, T.OVERRIDE_KEYWORD,
    T.KEYOF_KEYWORD, T.INFER_KEYWORD, T.IS_KEYWORD, T.ASSERTS_KEYWORD, T.GLOBAL_KEYWORD, T.SATISFIES_KEYWORD)
  /** Keywords that stay names where a name is expected. */
  val SOFT_KEYWORDS = TokenSet.orSet(CONTEXTUAL, PRIMITIVE_TYPES, T.ACCESS_MODIFIERS, TokenSet.create(T.LET_KEYWORD, T.STATIC_KEYWORD,
    T.YIELD_KEYWORD, T.AWAIT_KEYWORD, T.IMPLEMENTS_KEYWORD, T.INTERFACE_KEYWORD, T.PACKAGE_KEYWORD, T.ENUM_KEYWORD))
  val JS_IDENTIFIER_TOKENS_SET = TokenSet.orSet(TokenSet.create(T.IDENTIFIER), SOFT_KEYWORDS)
  val IDENTIFIER_NAMES = TokenSet.create(T.IDENTIFIER, *T.KEYWORDS.values.toTypedArray())
  val PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, TokenSet.create(T.STRING_LITERAL, T.NUMERIC_LITERAL))
  val JS_RESERVED_AND_STRICT_KEYWORDS = TokenSet.andNot(IDENTIFIER_NAMES,
    TokenSet.orSet(TokenSet.create(T.IDENTIFIER), CONTEXTUAL, T.ACCESS_MODIFIERS, PRIMITIVE_TYPES, T.BOOLEAN_LITERALS))
  val AS_KEYWORDS = TokenSet.create(T.AS_KEYWORD, T.SATISFIES_KEYWORD)
}

object JSStringUtil {
  private val escape = Regex("""\\(u[0-9a-fA-F]{4}|.)""")

  /** The value of a quoted JS string literal: quotes removed, escapes resolved. */
  fun unquoteAndUnescapeString(text: String): String {
    val body = if (text.length > 1 && text[0] in "'\"`" && text.last() == text[0]) text.substring(1, text.length - 1) else text.trimStart('\'', '"', '`')
    return escape.replace(body) {
      val e = it.groupValues[1]
      when (e[0]) {
        'n' -> "\n"; 't' -> "\t"; 'r' -> "\r"; 'b' -> "\b"; '0' -> "\u0000"
        'u' -> if (e.length == 5) e.substring(1).toInt(16).toChar().toString() else e
        else -> e
      }
    }
  }
}

/** The JS lexer; the parser picks the mode at JSX tags and template strings. */
class JSLexer(private val dialect: JSLanguageDialect) : Lexer {
  companion object {
    const val JS = 0; const val TEMPLATE = 1; const val TAG = 2; const val CHILDREN = 3
    private val T = JSTokenTypes
    private val X = XmlTokenType
    private val VALUE_ENDS = TokenSet.create(T.IDENTIFIER, T.NUMERIC_LITERAL, T.STRING_LITERAL, T.REGEXP_LITERAL, T.RPAR, T.RBRACKET,
      T.RBRACE, T.BACKQUOTE, T.THIS_KEYWORD, T.SUPER_KEYWORD, T.TRUE_KEYWORD, T.FALSE_KEYWORD, T.NULL_KEYWORD, T.PLUSPLUS, T.MINUSMINUS)
  }

  private fun idPart(c: Char) = c.isLetterOrDigit() || c == '_' || c == '$'

  override fun token(text: CharSequence, pos: Int, mode: Int, prev: IElementType?): Token {
    val c = text[pos]
    fun at(s: String, i: Int = pos) = text.startsWith(s, i)
    fun scan(from: Int, pred: (Char) -> Boolean): Int {
      var i = from
      while (i < text.length && pred(text[i])) i++
      return i
    }
    fun t(type: IElementType, end: Int) = Token(type, pos, minOf(end, text.length))
    fun quoted(type: IElementType): Token {
      var i = pos + 1
      while (i < text.length && text[i] != c && text[i] != '\n') i += if (text[i] == '\\') 2 else 1
      return t(type, if (i < text.length && text[i] == c) i + 1 else i)
    }
    if (mode == TEMPLATE) return when {
      c == '`' -> t(T.BACKQUOTE, pos + 1)
      at("\${") -> t(T.DOLLAR, pos + 1)
      else -> {
        var i = pos
        while (i < text.length && text[i] != '`' && !at("\${", i)) i += if (text[i] == '\\') 2 else 1
        t(T.STRING_TEMPLATE_PART, i)
      }
    }
    if (c.isWhitespace()) return t(T.WHITE_SPACE, scan(pos) { it.isWhitespace() })
    if (mode == TAG || mode == CHILDREN) return when {
      at("</>") -> t(T.XML_END_TAG_LIST, pos + 3)
      at("</") -> t(X.XML_END_TAG_START, pos + 2)
      at("<>") -> t(T.XML_START_TAG_LIST, pos + 2)
      c == '<' -> t(X.XML_START_TAG_START, pos + 1)
      c == '{' -> t(T.XML_LBRACE, pos + 1)
      mode == CHILDREN -> t(X.XML_DATA_CHARACTERS, scan(pos) { !it.isWhitespace() && it != '<' && it != '{' })
      c == '>' -> t(X.XML_TAG_END, pos + 1)
      at("/>") -> t(X.XML_EMPTY_ELEMENT_END, pos + 2)
      c == '=' -> t(X.XML_EQ, pos + 1)
      c == '"' || c == '\'' -> quoted(X.XML_ATTRIBUTE_VALUE_TOKEN)
      idPart(c) -> t(X.XML_NAME, scan(pos) { idPart(it) || it in "-.:" })
      else -> t(T.BAD_CHARACTER, pos + 1)
    }
    return when {
      idPart(c) && !c.isDigit() || c == '#' && pos + 1 < text.length && idPart(text[pos + 1]) -> {
        val end = scan(pos + 1, ::idPart)
        t(T.KEYWORDS[text.substring(pos, end)] ?: T.IDENTIFIER, end)
      }
      c.isDigit() || c == '.' && pos + 1 < text.length && text[pos + 1].isDigit() -> {
        // Only lowercase b and o prefixes are checked, unlike IntelliJ's JavaScript lexer, which
        // also accepts 0B and 0O; here 0B101 lexes as the number 0 followed by the identifier
        // B101.
        var i = if (at("0x") || at("0X") || at("0b") || at("0o")) scan(pos + 2, ::idPart) else scan(pos) { it.isDigit() || it == '_' || it == '.' }
        if (i < text.length && text[i] in "eE" && (i + 1 < text.length && (text[i + 1].isDigit() || text[i + 1] in "+-"))) i = scan(i + 2) { it.isDigit() }
        t(T.NUMERIC_LITERAL, if (i < text.length && text[i] == 'n') i + 1 else i)
      }
      // Double- and single-quoted strings both come out as STRING_LITERAL, while IntelliJ's lexer
      // gives single-quoted ones the SINGLE_QUOTE_STRING_LITERAL type.
      c == '"' || c == '\'' -> quoted(T.STRING_LITERAL)
      at("//") -> t(T.END_OF_LINE_COMMENT, scan(pos) { it != '\n' })
      at("/*") -> {
        val end = text.indexOf("*/", pos + 2).let { if (it < 0) text.length else it + 2 }
        t(if (at("/**") && end - pos > 4) T.DOC_COMMENT else T.C_STYLE_COMMENT, end)
      }
      c == '/' && prev !in VALUE_ENDS && prev !in JSKeywordSets.SOFT_KEYWORDS -> {
        var i = pos + 1
        var inClass = false
        while (i < text.length && text[i] != '\n' && (text[i] != '/' || inClass)) {
          if (text[i] == '[') inClass = true else if (text[i] == ']') inClass = false
          i += if (text[i] == '\\') 2 else 1
        }
        t(T.REGEXP_LITERAL, scan(minOf(i + 1, text.length), ::idPart))
      }
      else -> T.PUNCTUATION.firstOrNull { at(it.first) && (dialect.isFlow || it.second != T.LBRACE_OR && it.second != T.OR_RBRACE) }
        ?.let { t(it.second, pos + it.first.length) } ?: t(T.BAD_CHARACTER, pos + 1)
    }
  }
}

/** The parser definition of a JS dialect: the parser is the one the builder's customizers put under PARSER_FACTORY_KEY, else plain JavaScript. */
class JavascriptParserDefinition(dialect: JSLanguageDialect) : ParserDefinition(IFileElementType(dialect), JSTokenTypes.COMMENTS_AND_WHITESPACES) {
  override fun createLexer(): Lexer = JSLexer(fileNodeType.language as JSLanguageDialect)
  override fun parse(builder: PsiBuilder) =
    (builder.getUserData(JSParsingContextUtil.PARSER_FACTORY_KEY)?.apply(builder) ?: JavaScriptParser(builder)).parseJS()
}
