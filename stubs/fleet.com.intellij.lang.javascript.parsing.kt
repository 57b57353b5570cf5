// Stand-in for IntelliJ's JavaScript parser (com.intellij.lang.javascript.parsing): recursive descent over a PsiBuilder for JS, JSX, TypeScript and Flow.
package fleet.com.intellij.lang.javascript.parsing

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiBuilder.Marker
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSKeywordSets.IDENTIFIER_NAMES
import fleet.com.intellij.lang.javascript.JSKeywordSets.JS_IDENTIFIER_TOKENS_SET
import fleet.com.intellij.lang.javascript.JSKeywordSets.PRIMITIVE_TYPES
import fleet.com.intellij.lang.javascript.JSLexer
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.com.intellij.openapi.util.Key
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.intellij.psi.xml.XmlTokenType
import fleet.com.intellij.psi.xml.XmlElementType
import java.util.function.Function

object JSParsingContextUtil {
  val PARSER_FACTORY_KEY: Key<Function<in PsiBuilder, out JavaScriptParser?>> = Key("JS_PARSER_FACTORY")
}

private val T = JSTokenTypes
private val E = JSElementTypes
private val S = JSStubElementTypes
private val TS = TypeScriptElementTypes
private val TSS = TypeScriptStubElementTypes
private val X = XmlTokenType
private val TEXT = (T.PUNCTUATION + T.KEYWORDS.toList()).associate { it.second to it.first }
private val CLOSERS = TokenSet.create(T.RPAR, T.RBRACKET, T.RBRACE, T.SEMICOLON, T.COMMA, T.COLON, T.EQGT, T.OR_RBRACE)
private val MODIFIERS = TokenSet.create(T.EXPORT_KEYWORD, T.DEFAULT_KEYWORD, T.DECLARE_KEYWORD, T.ABSTRACT_KEYWORD, T.ASYNC_KEYWORD,
  T.STATIC_KEYWORD, T.PUBLIC_KEYWORD, T.PRIVATE_KEYWORD, T.PROTECTED_KEYWORD, T.READONLY_KEYWORD, T.OVERRIDE_KEYWORD, T.GET_KEYWORD, T.SET_KEYWORD)
private val NOT_AFTER_MODIFIER = TokenSet.orSet(CLOSERS, TokenSet.create(T.LPAR, T.EQ, T.QUEST, T.LT, T.EXCL, T.DOT))
private val PREFIX_OPS = TokenSet.create(T.EXCL, T.TILDE, T.PLUS, T.MINUS, T.PLUSPLUS, T.MINUSMINUS, T.TYPEOF_KEYWORD, T.VOID_KEYWORD, T.DELETE_KEYWORD)
private val LITERALS = TokenSet.create(T.NUMERIC_LITERAL, T.STRING_LITERAL, T.TRUE_KEYWORD, T.FALSE_KEYWORD, T.NULL_KEYWORD, T.REGEXP_LITERAL)
private val GTS = TokenSet.create(T.GT, T.GTGT, T.GTGTGT, T.GE, T.GTGTEQ, T.GTGTGTEQ)
private val VAR_KEYWORDS = TokenSet.create(T.VAR_KEYWORD, T.LET_KEYWORD, T.CONST_KEYWORD)
private val DEFAULT_DECLARATIONS = TokenSet.create(T.FUNCTION_KEYWORD, T.CLASS_KEYWORD, T.ABSTRACT_KEYWORD, T.INTERFACE_KEYWORD, T.AT)
private val PRECEDENCE = listOf(setOf(T.QUEST_QUEST, T.OROR), setOf(T.ANDAND), setOf(T.OR), setOf(T.XOR), setOf(T.AND),
  setOf(T.EQEQ, T.NE, T.EQEQEQ, T.NEQEQ), setOf(T.LT, T.GT, T.LE, T.GE, T.INSTANCEOF_KEYWORD, T.IN_KEYWORD, T.AS_KEYWORD, T.SATISFIES_KEYWORD),
  setOf(T.LTLT, T.GTGT, T.GTGTGT), setOf(T.PLUS, T.MINUS), setOf(T.MULT, T.DIV, T.PERC), setOf(T.MULTMULT))

/**
 * Everything here is parsed by private methods of this one class, unlike IntelliJ's
 * JavaScriptParser, which hands statements, expressions, functions and types to separate
 * sub-parser objects that it exposes through getters.
 */
open class JavaScriptParser(val builder: PsiBuilder) {
  protected open val isTypeScript: Boolean get() = false
  protected open val hasTypes: Boolean get() = false
  protected open val isJsx: Boolean get() = true
  protected open val isFlow: Boolean get() = false

  private val b = builder
  private var noIn = false
  private var lastType: IElementType? = null

  private fun at(t: IElementType) = b.tokenType == t
  private fun at(s: TokenSet) = b.tokenType in s
  private fun la(n: Int = 1) = b.lookAhead(n)
  private fun adv() = b.advanceLexer()
  private fun eat(t: IElementType) = at(t).also { if (it) adv() }
  private fun expect(t: IElementType) = eat(t).also { if (!it) b.error("'${TEXT[t]}' expected") }
  private fun mark() = b.mark()
  private fun Marker.fin(t: IElementType): Marker = also { done(t); lastType = t }
  private fun token(t: IElementType) = mark().also { adv() }.fin(t)
  private fun remapAdv() = b.remapCurrentToken(T.IDENTIFIER).also { adv() }
  private fun name(): Boolean = at(JS_IDENTIFIER_TOKENS_SET).also { if (it) remapAdv() else b.error("Identifier expected") }
  private fun errorToken(message: String) = if (b.eof() || at(CLOSERS)) b.error(message) else mark().also { adv() }.error(message)
  private fun progress(body: () -> Unit) {
    val start = b.tokenStart()
    body()
    if (b.tokenStart() == start && !b.eof()) mark().also { adv() }.error("Unexpected token")
  }
  private val paramListType get() = if (isTypeScript) TS.TYPESCRIPT_PARAMETER_LIST else S.PARAMETER_LIST
  private fun atClose(close: IElementType) = if (close == T.GT) at(GTS) else at(close)

  /** Comma-separated [item]s up to [close], which it eats; stops at an item that fails. */
  private fun items(close: IElementType, item: () -> Boolean) {
    while (!atClose(close) && !b.eof()) if (!item() || !atClose(close) && !expect(T.COMMA)) break
    if (close == T.GT && at(GTS) && !at(T.GT)) b.splitToken(T.GT)
    expect(close)
  }

  // This takes no root element type and opens no root marker, so the tokens and nodes land
  // directly under whatever the builder's caller wraps them in. IntelliJ's parseJS, in contrast,
  // is given the root type and wraps the whole file in a marker of it.
  fun parseJS() {
    while (!b.eof()) progress { statement() }
  }

  // statements

  private fun statement() {
    val t = b.tokenType ?: return
    if (t == T.LBRACE) return block()
    val m = mark()
    when {
      t == T.SEMICOLON -> { adv(); m.fin(E.EMPTY_STATEMENT) }
      t == T.IF_KEYWORD -> { adv(); paren(); sub(); if (eat(T.ELSE_KEYWORD)) sub(); m.fin(E.IF_STATEMENT) }
      t == T.FOR_KEYWORD -> forStatement(m)
      t == T.WHILE_KEYWORD || t == T.WITH_KEYWORD -> { adv(); paren(); sub(); m.fin(if (t == T.WHILE_KEYWORD) E.WHILE_STATEMENT else E.WITH_STATEMENT) }
      t == T.DO_KEYWORD -> { adv(); sub(); expect(T.WHILE_KEYWORD); paren(); eat(T.SEMICOLON); m.fin(E.DOWHILE_STATEMENT) }
      t == T.SWITCH_KEYWORD -> switchStatement(m)
      t == T.TRY_KEYWORD -> {
        adv(); blockOrError()
        if (at(T.CATCH_KEYWORD)) mark().also { adv(); if (eat(T.LPAR)) { parameter(); expect(T.RPAR) }; blockOrError() }.fin(E.CATCH_BLOCK)
        if (eat(T.FINALLY_KEYWORD)) blockOrError()
        m.fin(E.TRY_STATEMENT)
      }
      t == T.RETURN_KEYWORD || t == T.THROW_KEYWORD -> {
        adv()
        if (!at(T.SEMICOLON) && !at(T.RBRACE) && !b.eof() && !b.newlineBefore()) expression()
        semicolon()
        m.fin(if (t == T.RETURN_KEYWORD) S.RETURN_STATEMENT else E.THROW_STATEMENT)
      }
      t == T.BREAK_KEYWORD || t == T.CONTINUE_KEYWORD -> {
        adv()
        if (at(JS_IDENTIFIER_TOKENS_SET) && !b.newlineBefore()) remapAdv()
        semicolon()
        m.fin(if (t == T.BREAK_KEYWORD) E.BREAK_STATEMENT else E.CONTINUE_STATEMENT)
      }
      t == T.DEBUGGER_KEYWORD -> { adv(); semicolon(); m.fin(E.DEBUGGER_STATEMENT) }
      t == T.IMPORT_KEYWORD && la() != T.LPAR && la() != T.DOT -> importDeclaration(m)
      t == T.EXPORT_KEYWORD -> exportStatement(m)
      t in CLOSERS -> { adv(); m.error("Unexpected token") }
      t in JS_IDENTIFIER_TOKENS_SET && la() == T.COLON -> { remapAdv(); adv(); sub(); m.fin(E.LABELED_STATEMENT) }
      isDeclarationStart(t) -> declaration(m)
      expression() == null -> m.drop()
      else -> { semicolon(); m.fin(E.EXPRESSION_STATEMENT) }
    }
  }

  private fun isDeclarationStart(t: IElementType): Boolean {
    val n = la()
    return when (t) {
      T.FUNCTION_KEYWORD, T.CLASS_KEYWORD, T.VAR_KEYWORD, T.CONST_KEYWORD, T.AT -> true
      T.LET_KEYWORD -> n in JS_IDENTIFIER_TOKENS_SET || n == T.LBRACE || n == T.LBRACKET
      T.ASYNC_KEYWORD -> n == T.FUNCTION_KEYWORD
      T.TYPE_KEYWORD, T.INTERFACE_KEYWORD -> hasTypes && n in JS_IDENTIFIER_TOKENS_SET
      T.ENUM_KEYWORD -> isTypeScript && n in JS_IDENTIFIER_TOKENS_SET
      T.NAMESPACE_KEYWORD, T.MODULE_KEYWORD -> hasTypes && (n in JS_IDENTIFIER_TOKENS_SET || n == T.STRING_LITERAL)
      T.GLOBAL_KEYWORD -> isTypeScript && n == T.LBRACE
      T.DECLARE_KEYWORD -> hasTypes && n in IDENTIFIER_NAMES
      T.ABSTRACT_KEYWORD -> hasTypes && n == T.CLASS_KEYWORD
      else -> false
    }
  }

  private fun declaration(m: Marker) {
    attributeList(false)
    val t = b.tokenType
    when {
      t == T.ENUM_KEYWORD || t == T.CONST_KEYWORD && la() == T.ENUM_KEYWORD -> {
        eat(T.CONST_KEYWORD); adv(); name()
        if (expect(T.LBRACE)) items(T.RBRACE) {
          val f = mark()
          propertyName().also { ok -> if (!ok) f.drop() else { if (eat(T.EQ)) assignment(); f.fin(S.TYPESCRIPT_ENUM_FIELD) } }
        }
        m.fin(S.TYPESCRIPT_ENUM)
      }
      t in VAR_KEYWORDS -> varStatement(m, false)
      t == T.FUNCTION_KEYWORD -> function(m, false)
      t == T.CLASS_KEYWORD -> classDeclaration(m, false)
      t == T.INTERFACE_KEYWORD -> {
        adv(); name(); typeParameters()
        if (at(T.EXTENDS_KEYWORD)) mark().also { adv(); do primaryType() while (eat(T.COMMA)) }.fin(S.EXTENDS_LIST)
        if (at(T.LBRACE) || at(T.LBRACE_OR)) objectType(mark()) else expect(T.LBRACE)
        m.fin(S.TYPESCRIPT_INTERFACE)
      }
      t == T.TYPE_KEYWORD -> { adv(); name(); typeParameters(); expect(T.EQ); type(); semicolon(); m.fin(S.TYPESCRIPT_TYPE_ALIAS) }
      t == T.NAMESPACE_KEYWORD || t == T.MODULE_KEYWORD || t == T.GLOBAL_KEYWORD -> {
        adv()
        if (at(T.STRING_LITERAL)) token(S.LITERAL_EXPRESSION) else if (!at(T.LBRACE)) do name() while (eat(T.DOT))
        if (eat(T.LBRACE)) statements(T.RBRACE) else semicolon()
        m.fin(if (isFlow) FlowJSElementTypes.FLOW_MODULE else S.TYPESCRIPT_MODULE)
      }
      else -> { m.drop(); b.error("Declaration expected") }
    }
  }

  private fun attributeList(member: Boolean) {
    val m = mark()
    var any = false
    while (true) {
      if (at(T.AT)) { mark().also { adv(); postfix() }.fin(S.ES6_DECORATOR); any = true; continue }
      val t = b.tokenType
      val n = la()
      val modifier = when (t) {
        !in MODIFIERS -> false
        T.EXPORT_KEYWORD -> !member
        T.DEFAULT_KEYWORD -> any && !member
        else -> n != null && n !in NOT_AFTER_MODIFIER &&
                (member || t == T.DECLARE_KEYWORD || t == T.ABSTRACT_KEYWORD || t == T.ASYNC_KEYWORD && n == T.FUNCTION_KEYWORD)
      }
      if (!modifier) break
      adv()
      any = true
    }
    if (any) m.fin(S.ATTRIBUTE_LIST) else m.drop()
  }

  private fun block() {
    mark().also { adv(); statements(T.RBRACE) }.fin(E.BLOCK_STATEMENT)
  }
  private fun blockOrError() = if (at(T.LBRACE)) block() else b.error("'{' expected")
  private fun statements(end: IElementType) {
    while (!b.eof() && !at(end)) progress { statement() }
    expect(end)
  }
  private fun sub() = if (b.eof() || at(T.RBRACE)) b.error("Statement expected") else statement()
  private fun paren() {
    if (expect(T.LPAR)) expression().also { expect(T.RPAR) }
  }
  private fun semicolon() {
    if (!eat(T.SEMICOLON) && !at(T.RBRACE) && !b.eof() && !b.newlineBefore()) b.error("Newline or semicolon expected")
  }

  private fun varStatement(m: Marker, inFor: Boolean) {
    adv()
    do {
      val v = mark()
      val pattern = at(T.LBRACE) || at(T.LBRACKET)
      if (pattern) bindingPattern(S.VARIABLE) else if (!name()) { v.drop(); break }
      if (hasTypes) { eat(T.EXCL); typeAnnotation() }
      if (eat(T.EQ)) assignment()
      v.fin(if (pattern) S.DESTRUCTURING_ELEMENT else S.VARIABLE)
    } while (eat(T.COMMA))
    if (!inFor) semicolon()
    m.fin(S.VAR_STATEMENT)
  }

  private fun bindingPattern(leaf: IElementType) {
    val m = mark()
    val obj = at(T.LBRACE)
    adv()
    items(if (obj) T.RBRACE else T.RBRACKET) {
      if (!obj && at(T.COMMA)) return@items true
      val p = mark()
      eat(T.DOT_DOT_DOT)
      if (obj && la() == T.COLON) { propertyName(); adv() }
      val ok = if (at(T.LBRACE) || at(T.LBRACKET)) true.also { bindingPattern(leaf) }
      else at(JS_IDENTIFIER_TOKENS_SET).also { if (it) mark().also { remapAdv(); if (eat(T.EQ)) assignment() }.fin(leaf) else errorToken("Identifier expected") }
      if (obj && ok) p.fin(S.DESTRUCTURING_PROPERTY) else p.drop()
      ok
    }
    m.fin(if (obj) S.DESTRUCTURING_OBJECT else S.DESTRUCTURING_ARRAY)
  }

  private fun forStatement(m: Marker) {
    adv()
    eat(T.AWAIT_KEYWORD)
    expect(T.LPAR)
    noIn = true
    if (at(VAR_KEYWORDS)) varStatement(mark(), true) else if (!at(T.SEMICOLON)) expression()
    noIn = false
    val forIn = at(T.IN_KEYWORD) || at(T.OF_KEYWORD)
    if (forIn) { adv(); expression() }
    else {
      expect(T.SEMICOLON)
      if (!at(T.SEMICOLON)) expression()
      expect(T.SEMICOLON)
      if (!at(T.RPAR)) expression()
    }
    expect(T.RPAR)
    sub()
    m.fin(if (forIn) E.FOR_IN_STATEMENT else E.FOR_STATEMENT)
  }

  private fun switchStatement(m: Marker) {
    adv()
    paren()
    if (expect(T.LBRACE)) {
      while (!at(T.RBRACE) && !b.eof()) {
        if (!at(T.CASE_KEYWORD) && !at(T.DEFAULT_KEYWORD)) { mark().also { adv() }.error("'case' expected"); continue }
        val c = mark()
        if (eat(T.CASE_KEYWORD)) expression() else adv()
        expect(T.COLON)
        while (!at(T.CASE_KEYWORD) && !at(T.DEFAULT_KEYWORD) && !at(T.RBRACE) && !b.eof()) progress { statement() }
        c.fin(E.CASE_CLAUSE)
      }
      expect(T.RBRACE)
    }
    m.fin(E.SWITCH_STATEMENT)
  }

  private fun importDeclaration(m: Marker) {
    adv()
    if (hasTypes && at(T.TYPE_KEYWORD) && la() != T.FROM_KEYWORD && la() != T.COMMA) adv()
    if (!eat(T.STRING_LITERAL)) {
      if (at(JS_IDENTIFIER_TOKENS_SET) && !(at(T.FROM_KEYWORD) && la() == T.STRING_LITERAL)) {
        mark().also { remapAdv() }.fin(S.IMPORTED_BINDING)
        eat(T.COMMA)
      }
      if (at(T.MULT)) mark().also { adv(); expect(T.AS_KEYWORD); name() }.fin(S.IMPORTED_BINDING)
      else if (at(T.LBRACE)) mark().also { specifiers(S.IMPORT_SPECIFIER, S.IMPORT_SPECIFIER_ALIAS) }.fin(S.NAMED_IMPORTS)
      if (at(T.FROM_KEYWORD)) fromClause() else b.error("'from' expected")
    }
    semicolon()
    m.fin(S.IMPORT_DECLARATION)
  }

  private fun specifiers(specifier: IElementType, alias: IElementType) {
    adv()
    items(T.RBRACE) {
      val s = mark()
      if (hasTypes && at(T.TYPE_KEYWORD) && la() in IDENTIFIER_NAMES) adv()
      val ok = at(IDENTIFIER_NAMES).also { if (it) remapAdv() else if (!eat(T.STRING_LITERAL)) errorToken("Identifier expected") }
      if (at(T.AS_KEYWORD)) mark().also { adv(); if (at(IDENTIFIER_NAMES)) remapAdv() else eat(T.STRING_LITERAL) }.fin(alias)
      s.fin(specifier)
      ok
    }
  }

  private fun fromClause() = mark().also { adv(); if (!eat(T.STRING_LITERAL)) b.error("Module name expected") }.fin(S.FROM_CLAUSE)

  private fun exportStatement(m: Marker) {
    val n = la()
    when {
      n == T.LBRACE || n == T.MULT || n == T.TYPE_KEYWORD && la(2) == T.LBRACE -> {
        adv()
        eat(T.TYPE_KEYWORD)
        if (!at(T.MULT)) specifiers(S.EXPORT_SPECIFIER, S.EXPORT_SPECIFIER_ALIAS)
        else if (la() == T.AS_KEYWORD) mark().also { adv(); adv(); name() }.fin(S.NAMESPACE_EXPORT) else adv()
        if (at(T.FROM_KEYWORD)) fromClause()
        semicolon()
        m.fin(S.EXPORT_DECLARATION)
      }
      n == T.DEFAULT_KEYWORD && la(2) !in DEFAULT_DECLARATIONS && !(la(2) == T.ASYNC_KEYWORD && la(3) == T.FUNCTION_KEYWORD) -> {
        adv(); adv(); assignment(); semicolon()
        m.fin(S.EXPORT_DEFAULT_ASSIGNMENT)
      }
      else -> declaration(m)
    }
  }

  // functions and classes

  private fun function(m: Marker, expression: Boolean): Marker {
    adv()
    eat(T.MULT)
    if (at(JS_IDENTIFIER_TOKENS_SET)) remapAdv()
    return functionRest(m, if (expression) S.FUNCTION_EXPRESSION else if (isTypeScript) S.TYPESCRIPT_FUNCTION else S.FUNCTION_DECLARATION)
  }

  private fun functionRest(m: Marker, type: IElementType): Marker {
    typeParameters()
    parameterList()
    returnType()
    if (at(T.LBRACE)) block() else if (hasTypes) semicolon() else expect(T.LBRACE)
    return m.fin(type)
  }

  private fun parameterList() {
    if (at(T.LPAR)) mark().also { adv(); items(T.RPAR, ::parameter) }.fin(paramListType) else expect(T.LPAR)
  }

  private fun parameter(): Boolean {
    val m = mark()
    attributeList(true)
    eat(T.DOT_DOT_DOT)
    when {
      at(T.LBRACE) || at(T.LBRACKET) -> bindingPattern(S.VARIABLE)
      at(JS_IDENTIFIER_TOKENS_SET) || hasTypes && at(T.THIS_KEYWORD) -> remapAdv()
      else -> return false.also { m.drop(); errorToken("Formal parameter name expected") }
    }
    if (hasTypes) { eat(T.QUEST); typeAnnotation() }
    if (eat(T.EQ)) assignment()
    m.fin(S.FORMAL_PARAMETER)
    return true
  }

  private fun classDeclaration(m: Marker, expression: Boolean): Marker {
    adv()
    if (at(JS_IDENTIFIER_TOKENS_SET) && !at(T.IMPLEMENTS_KEYWORD)) remapAdv()
    typeParameters()
    if (at(T.EXTENDS_KEYWORD)) mark().also { adv(); postfix(); if (hasTypes && at(T.LT)) typeArguments() }.fin(S.EXTENDS_LIST)
    if (at(T.IMPLEMENTS_KEYWORD)) mark().also { adv(); do primaryType() while (eat(T.COMMA)) }.fin(S.IMPLEMENTS_LIST)
    if (expect(T.LBRACE)) {
      while (!at(T.RBRACE) && !b.eof()) progress { classMember() }
      expect(T.RBRACE)
    }
    return m.fin(if (expression) S.CLASS_EXPRESSION else if (isTypeScript) S.TYPESCRIPT_CLASS else S.CLASS)
  }

  private fun classMember() {
    if (eat(T.SEMICOLON)) return
    val m = mark()
    if (at(T.STATIC_KEYWORD) && la() == T.LBRACE) {
      m.also { adv(); adv(); statements(T.RBRACE) }.fin(S.STATIC_BLOCK)
      return
    }
    attributeList(true)
    eat(T.MULT)
    val v = mark()
    if (!propertyName()) return v.drop().also { m.drop() }
    eat(T.QUEST)
    if (at(T.LPAR) || at(T.LT)) return v.drop().also { functionRest(m, if (isTypeScript) S.TYPESCRIPT_FUNCTION else S.FUNCTION_DECLARATION) }
    if (hasTypes) { eat(T.EXCL); typeAnnotation() }
    if (eat(T.EQ)) assignment()
    v.fin(S.FIELD)
    semicolon()
    m.fin(S.FIELD_STATEMENT)
  }

  private fun propertyName(): Boolean = when {
    at(IDENTIFIER_NAMES) -> true.also { remapAdv() }
    at(T.STRING_LITERAL) || at(T.NUMERIC_LITERAL) -> true.also { adv() }
    at(T.LBRACKET) -> true.also { mark().also { adv(); assignment(); expect(T.RBRACKET) }.fin(S.COMPUTED_PROPERTY_NAME) }
    else -> false.also { errorToken("Property name expected") }
  }

  // types

  private fun typeAnnotation() {
    if (hasTypes && eat(T.COLON)) type()
  }

  private fun returnType() {
    if (!hasTypes || !eat(T.COLON)) return
    if (at(T.ASSERTS_KEYWORD) && la() in JS_IDENTIFIER_TOKENS_SET || (at(JS_IDENTIFIER_TOKENS_SET) || at(T.THIS_KEYWORD)) && la() == T.IS_KEYWORD) {
      mark().also { eat(T.ASSERTS_KEYWORD); remapAdv(); if (eat(T.IS_KEYWORD)) type() }.fin(TSS.TYPE_PREDICATE)
    } else type()
  }

  private fun typeParameters() {
    if (!hasTypes || !at(T.LT)) return
    mark().also {
      adv()
      items(T.GT) {
        val p = mark()
        name().also { ok -> if (!ok) p.drop() else { if (eat(T.EXTENDS_KEYWORD) || isFlow && eat(T.COLON)) type(); if (eat(T.EQ)) type(); p.fin(TS.TYPE_PARAMETER) } }
      }
    }.fin(TS.TYPE_PARAMETER_LIST)
  }

  private fun typeArguments() = mark().also { adv(); items(T.GT, ::type) }.fin(TSS.TYPE_ARGUMENT_LIST)

  private fun type(): Boolean {
    val m = mark()
    var union = eat(T.OR) || eat(T.AND)
    if (!postfixType()) return false.also { m.drop() }
    while (eat(T.OR) || eat(T.AND)) union = postfixType() || true
    if (union) m.fin(TSS.UNION_OR_INTERSECTION_TYPE) else m.drop()
    return true
  }

  private fun postfixType(): Boolean {
    var m = mark()
    if (!primaryType()) return false.also { m.drop() }
    while (at(T.LBRACKET) && !b.newlineBefore()) {
      adv()
      if (!at(T.RBRACKET)) type()
      expect(T.RBRACKET)
      m = m.fin(TS.ARRAY_TYPE).precede()
    }
    m.drop()
    return true
  }

  private fun primaryType(): Boolean {
    val m = mark()
    val t = b.tokenType
    when {
      t == T.KEYOF_KEYWORD || t == T.TYPEOF_KEYWORD || t == T.INFER_KEYWORD || t == T.READONLY_KEYWORD ->
        m.also { adv(); postfixType() }.fin(if (t == T.INFER_KEYWORD) TSS.INFER_TYPE else TSS.TYPE_OPERATOR)
      t == T.LPAR -> if (!functionType(m)) m.also { adv(); type(); expect(T.RPAR) }.fin(TS.PARENTHESIZED_TYPE)
      t == T.LT || t == T.NEW_KEYWORD -> m.also { eat(T.NEW_KEYWORD); typeParameters(); functionType(m) }
      t == T.LBRACE || t == T.LBRACE_OR -> objectType(m)
      t == T.LBRACKET -> m.also { adv(); items(T.RBRACKET) { eat(T.DOT_DOT_DOT); type().also { eat(T.QUEST) } } }.fin(TS.TUPLE_TYPE)
      t == T.MINUS || t == T.STRING_LITERAL || t == T.NUMERIC_LITERAL || t == T.TRUE_KEYWORD || t == T.FALSE_KEYWORD ->
        m.also { eat(T.MINUS); adv() }.fin(TS.LITERAL_TYPE)
      t == T.BACKQUOTE -> template(m)
      isFlow && t == T.QUEST -> m.also { adv(); primaryType() }.fin(TS.SINGLE_TYPE)
      t in PRIMITIVE_TYPES || t == T.VOID_KEYWORD || t == T.NULL_KEYWORD || t == T.THIS_KEYWORD -> m.also { adv() }.fin(TS.SINGLE_TYPE)
      t in JS_IDENTIFIER_TOKENS_SET -> {
        var r = mark().also { remapAdv() }.fin(E.REFERENCE_EXPRESSION)
        while (at(T.DOT)) r = r.precede().also { adv(); if (at(IDENTIFIER_NAMES)) remapAdv() else b.error("Name expected") }.fin(E.REFERENCE_EXPRESSION)
        if (at(T.LT) && !b.newlineBefore()) typeArguments()
        m.fin(TS.SINGLE_TYPE)
      }
      else -> return false.also { m.drop(); errorToken("Type expected") }
    }
    return true
  }

  /** `(params) => type`, or nothing (rolled back) when what follows is no function type. */
  private fun functionType(m: Marker): Boolean {
    val r = mark()
    val errors = b.errorCount
    parameterList()
    if (b.errorCount != errors || !at(T.EQGT)) return false.also { r.rollbackTo() }
    r.drop()
    adv()
    type()
    m.fin(if (isFlow) FlowJSElementTypes.FLOW_FUNCTION_TYPE else TS.FUNCTION_TYPE)
    return true
  }

  private fun objectType(m: Marker) {
    val close = if (at(T.LBRACE_OR)) T.OR_RBRACE else T.RBRACE
    adv()
    while (!at(close) && !b.eof()) progress { typeMember() }
    expect(close)
    m.fin(TSS.OBJECT_TYPE)
  }

  private fun typeMember() {
    val m = mark()
    attributeList(true)
    val type = when {
      at(T.LBRACKET) && (la(2) == T.COLON || la(2) == T.IN_KEYWORD) -> {
        adv(); name()
        if (eat(T.IN_KEYWORD)) type() else typeAnnotation()
        expect(T.RBRACKET)
        eat(T.QUEST)
        TS.INDEX_SIGNATURE
      }
      at(T.LPAR) || at(T.LT) -> S.FUNCTION_SIGNATURE
      !propertyName() -> return m.drop()
      else -> if (eat(T.QUEST).let { at(T.LPAR) || at(T.LT) }) S.FUNCTION_SIGNATURE else TS.PROPERTY_SIGNATURE
    }
    if (type == S.FUNCTION_SIGNATURE) { typeParameters(); parameterList(); returnType() } else typeAnnotation()
    if (!eat(T.SEMICOLON)) eat(T.COMMA)
    m.fin(type)
  }

  // expressions

  fun expression(): Marker? {
    val first = assignment() ?: return null
    if (!at(T.COMMA)) return first
    val m = first.precede()
    while (eat(T.COMMA)) assignment()
    return m.fin(E.COMMA_EXPRESSION)
  }

  private fun assignment(): Marker? {
    arrow()?.let { return it }
    if (at(T.YIELD_KEYWORD) && la() !in CLOSERS) return mark().also {
      adv()
      eat(T.MULT)
      if (!b.newlineBefore() && !at(CLOSERS) && !b.eof()) assignment()
    }.fin(E.YIELD_EXPRESSION)
    val left = conditional() ?: return null
    if (!at(T.ASSIGNMENT_OPERATIONS)) return left
    val m = if (at(T.EQ) && (lastType == E.REFERENCE_EXPRESSION || lastType == E.INDEXED_PROPERTY_ACCESS_EXPRESSION))
      left.precede().also { it.done(S.DEFINITION_EXPRESSION) }.precede() else left.precede()
    adv()
    assignment()
    return m.fin(S.ASSIGNMENT_EXPRESSION)
  }

  /** An arrow function, or nothing (rolled back) when what follows is none. */
  private fun arrow(): Marker? {
    val async = at(T.ASYNC_KEYWORD) && (la() == T.LPAR || la() in JS_IDENTIFIER_TOKENS_SET && la(2) == T.EQGT)
    val simple = at(JS_IDENTIFIER_TOKENS_SET) && la() == T.EQGT
    if (!async && !simple && !at(T.LPAR) && !(hasTypes && at(T.LT))) return null
    val m = mark()
    if (async) token(S.ATTRIBUTE_LIST)
    if (at(JS_IDENTIFIER_TOKENS_SET) && la() == T.EQGT) mark().also { mark().also { remapAdv() }.fin(S.FORMAL_PARAMETER) }.fin(paramListType)
    else {
      val errors = b.errorCount
      typeParameters()
      parameterList()
      returnType()
      if (b.errorCount != errors || !at(T.EQGT)) return null.also { m.rollbackTo() }
    }
    adv()
    if (at(T.LBRACE)) block() else assignment()
    return m.fin(S.FUNCTION_EXPRESSION)
  }

  private fun conditional(): Marker? {
    val c = binary(0) ?: return null
    if (!at(T.QUEST)) return c
    val m = c.precede()
    adv()
    val outerNoIn = noIn
    noIn = false
    assignment()
    noIn = outerNoIn
    expect(T.COLON)
    assignment()
    return m.fin(E.CONDITIONAL_EXPRESSION)
  }

  private fun precedence(): Int {
    val t = b.tokenType
    if (t == T.IN_KEYWORD && noIn || (t == T.AS_KEYWORD || t == T.SATISFIES_KEYWORD) && (!isTypeScript || b.newlineBefore())) return -1
    return PRECEDENCE.indexOfFirst { t in it }
  }

  private fun binary(min: Int): Marker? {
    var left = unary() ?: return null
    while (true) {
      val p = precedence()
      if (p < min) return left
      val m = left.precede()
      val typeCheck = at(T.AS_KEYWORD) || at(T.SATISFIES_KEYWORD)
      adv()
      if (typeCheck) { if (!eat(T.CONST_KEYWORD)) type() } else binary(if (p == PRECEDENCE.size - 1) p else p + 1)
      left = m.fin(if (typeCheck) S.TYPE_AS_EXPRESSION else E.BINARY_EXPRESSION)
    }
  }

  private fun unary(): Marker? {
    if (at(PREFIX_OPS) || at(T.AWAIT_KEYWORD) && la() !in CLOSERS && la() !in T.ASSIGNMENT_OPERATIONS && la() != T.DOT) {
      return mark().also { adv(); unary() }.fin(E.PREFIX_EXPRESSION)
    }
    if (isTypeScript && !isJsx && at(T.LT)) return mark().also { typeArguments(); unary() }.fin(E.TYPE_ASSERTION)
    val e = postfix() ?: return null
    if ((at(T.PLUSPLUS) || at(T.MINUSMINUS)) && !b.newlineBefore()) return e.precede().also { adv() }.fin(E.POSTFIX_EXPRESSION)
    return e
  }

  private fun postfix(): Marker? {
    var e = (if (at(T.NEW_KEYWORD)) newExpression() else primary()) ?: return null
    while (true) {
      e = when {
        at(T.DOT) || at(T.QUEST_DOT) || at(T.LBRACKET) -> member(e)
        at(T.LPAR) -> e.precede().also { argumentList() }.fin(S.CALL_EXPRESSION)
        hasTypes && at(T.EXCL) && !b.newlineBefore() -> e.precede().also { adv() }.fin(E.POSTFIX_EXPRESSION)
        isTypeScript && at(T.LT) -> typeArgumentsCall(e) ?: return e
        else -> return e
      }
    }
  }

  private fun member(e: Marker): Marker {
    val m = e.precede()
    when {
      at(T.QUEST_DOT) && la() == T.LPAR -> return m.also { adv(); argumentList() }.fin(S.CALL_EXPRESSION)
      at(T.LBRACKET) || at(T.QUEST_DOT) && la() == T.LBRACKET -> return m.also { eat(T.QUEST_DOT); adv(); expression(); expect(T.RBRACKET) }
        .fin(E.INDEXED_PROPERTY_ACCESS_EXPRESSION)
    }
    adv()
    if (at(IDENTIFIER_NAMES)) remapAdv() else b.error("Name expected")
    return m.fin(E.REFERENCE_EXPRESSION)
  }

  /** `f<T>(...)`, or nothing (rolled back) when the `<` is a comparison. */
  private fun typeArgumentsCall(e: Marker): Marker? {
    val m = e.precede()
    val r = mark()
    val errors = b.errorCount
    val last = lastType
    typeArguments()
    if (b.errorCount == errors && at(T.LPAR)) return m.also { r.drop(); argumentList() }.fin(S.CALL_EXPRESSION)
    r.rollbackTo()
    m.drop()
    lastType = last
    return null
  }

  private fun newExpression(): Marker {
    val m = mark()
    adv()
    var e = if (at(T.NEW_KEYWORD)) newExpression() else primary()
    while (e != null && (at(T.DOT) || at(T.LBRACKET))) e = member(e)
    if (isTypeScript && at(T.LT)) typeArguments()
    if (at(T.LPAR)) argumentList()
    return m.fin(E.NEW_EXPRESSION)
  }

  private fun element(): Boolean = if (at(T.DOT_DOT_DOT)) true.also { mark().also { adv(); assignment() }.fin(E.SPREAD_EXPRESSION) } else assignment() != null

  private fun argumentList() = mark().also { adv(); items(T.RPAR, ::element) }.fin(E.ARGUMENT_LIST)

  private fun primary(): Marker? {
    val t = b.tokenType
    if (t == T.LT && isJsx) return jsxElement(JSLexer.JS)
    val m = mark()
    return when {
      t == T.THIS_KEYWORD -> m.also { adv() }.fin(E.THIS_EXPRESSION)
      t == T.SUPER_KEYWORD -> m.also { adv() }.fin(E.SUPER_EXPRESSION)
      t in LITERALS -> m.also { adv() }.fin(S.LITERAL_EXPRESSION)
      t == T.BACKQUOTE -> template(m)
      t == T.LPAR -> m.also { adv(); expression(); expect(T.RPAR) }.fin(E.PARENTHESIZED_EXPRESSION)
      t == T.LBRACKET -> m.also { adv(); items(T.RBRACKET) { at(T.COMMA) || element() } }.fin(S.ARRAY_LITERAL_EXPRESSION)
      t == T.LBRACE -> m.also { adv(); items(T.RBRACE, ::property) }.fin(S.OBJECT_LITERAL_EXPRESSION)
      t == T.FUNCTION_KEYWORD -> function(m, true)
      t == T.ASYNC_KEYWORD && la() == T.FUNCTION_KEYWORD -> function(m.also { token(S.ATTRIBUTE_LIST) }, true)
      t == T.CLASS_KEYWORD -> classDeclaration(m, true)
      t == T.IMPORT_KEYWORD -> m.also { adv() }.fin(E.REFERENCE_EXPRESSION)
      t in JS_IDENTIFIER_TOKENS_SET -> m.also { remapAdv() }.fin(E.REFERENCE_EXPRESSION)
      else -> null.also { m.drop(); errorToken("Expression expected") }
    }
  }

  private fun property(): Boolean {
    val m = mark()
    if (eat(T.DOT_DOT_DOT)) return true.also { assignment(); m.fin(E.SPREAD_EXPRESSION) }
    attributeList(true)
    eat(T.MULT)
    if (at(JS_IDENTIFIER_TOKENS_SET) && (la() == T.COMMA || la() == T.RBRACE || la() == T.EQ)) {
      mark().also { remapAdv() }.fin(E.REFERENCE_EXPRESSION)
      if (eat(T.EQ)) assignment()
    } else {
      if (!propertyName()) return false.also { m.drop() }
      if (at(T.LPAR) || at(T.LT)) functionRest(mark(), S.FUNCTION_EXPRESSION) else if (expect(T.COLON)) assignment()
    }
    m.fin(S.PROPERTY)
    return true
  }

  private fun template(m: Marker): Marker {
    b.relex(JSLexer.TEMPLATE)
    adv()
    while (!b.eof() && !at(T.BACKQUOTE)) {
      if (!at(T.DOLLAR)) { adv(); continue }
      b.relex(JSLexer.JS)
      adv()
      if (!expect(T.LBRACE)) break
      expression()
      if (!at(T.RBRACE)) { expect(T.RBRACE); break }
      b.relex(JSLexer.TEMPLATE)
      adv()
    }
    if (at(T.BACKQUOTE)) b.relex(JSLexer.JS)
    expect(T.BACKQUOTE)
    return m.fin(S.STRING_TEMPLATE_EXPRESSION)
  }

  // JSX: the parser sets the lexer mode as it walks the tags

  private fun jsxElement(outer: Int): Marker {
    val m = mark()
    b.relex(JSLexer.TAG, true)
    if (at(T.XML_START_TAG_LIST)) {
      b.relex(JSLexer.CHILDREN)
      adv()
      jsxChildren()
      if (at(T.XML_END_TAG_LIST)) b.relex(outer)
      if (!eat(T.XML_END_TAG_LIST)) b.error("'</>' expected")
      return m.fin(E.JSX_XML_LITERAL_EXPRESSION)
    }
    adv()
    tagName()
    while (at(X.XML_NAME) || at(T.XML_LBRACE)) {
      val a = mark()
      if (!at(T.XML_LBRACE)) {
        adv()
        if (eat(X.XML_EQ)) mark().also { if (at(T.XML_LBRACE)) embedded(JSLexer.TAG) else if (!eat(X.XML_ATTRIBUTE_VALUE_TOKEN)) b.error("Attribute value expected") }
          .fin(E.XML_ATTRIBUTE_VALUE)
      } else embedded(JSLexer.TAG)
      a.fin(S.XML_ATTRIBUTE)
    }
    when {
      at(X.XML_EMPTY_ELEMENT_END) -> { b.relex(outer); adv() }
      !at(X.XML_TAG_END) -> { b.error("'>' expected"); b.relex(outer, true) }
      else -> {
        b.relex(JSLexer.CHILDREN)
        adv()
        jsxChildren()
        if (!at(X.XML_END_TAG_START)) b.error("Closing tag expected")
        else {
          b.relex(JSLexer.TAG)
          adv()
          tagName()
          if (at(X.XML_TAG_END)) b.relex(outer)
          if (!eat(X.XML_TAG_END)) b.error("'>' expected")
        }
      }
    }
    return m.fin(E.JSX_XML_LITERAL_EXPRESSION)
  }

  private fun tagName() {
    if (at(X.XML_NAME)) b.remapCurrentToken(X.XML_TAG_NAME).also { adv() }
  }

  private fun jsxChildren() {
    while (!b.eof() && !at(X.XML_END_TAG_START) && !at(T.XML_END_TAG_LIST)) when {
      at(T.XML_LBRACE) -> embedded(JSLexer.CHILDREN)
      at(X.XML_START_TAG_START) || at(T.XML_START_TAG_LIST) -> jsxElement(JSLexer.CHILDREN)
      at(X.XML_DATA_CHARACTERS) -> mark().also { while (at(X.XML_DATA_CHARACTERS)) adv() }.fin(XmlElementType.XML_TEXT)
      else -> adv()
    }
  }

  private fun embedded(back: Int) {
    val m = mark()
    b.relex(JSLexer.JS)
    adv()
    if (!at(T.RBRACE)) element()
    if (at(T.RBRACE)) {
      b.remapCurrentToken(T.XML_RBRACE)
      b.relex(back)
      adv()
    } else expect(T.RBRACE)
    m.fin(S.EMBEDDED_EXPRESSION)
  }
}
