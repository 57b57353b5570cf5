/*
 * Defines the JavaScript formatter's spacing and line-break rule sets, together with the token and
 * statement sets and the node helpers that classify JavaScript syntax. The two public rule sets
 * are built on first access by factory objects. The builder extensions register named rules in a
 * fixed order and then append the XML rules, so JSX literals inside JavaScript are also formatted.
 * The helpers are null-tolerant extensions on SyntaxNode that reduce a node to its edge tokens or
 * decide whether a token acts as a binary or unary operator.
 */
package fleet.language.javascript.formater

import boringFormatter.isToken
import boringFormatter.breaker.LineBreakRulesBuilder
import boringFormatter.breaker.LineBreakRulesSet
import boringFormatter.breaker.LineBreakType
import boringFormatter.breaker.SpacerRulesBuilder
import boringFormatter.breaker.SpacerRulesSet
import boringFormatter.breaker.SpacerType
import boringFormatter.breaker.containsNewLine

import fleet.ast.textRange
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.language.xml.formater.xmlLineBreakerRules
import fleet.language.xml.formater.xmlSpacerRules

/**
 * Kotlin's lazy with only an initializer uses synchronized mode, so the factory runs once, on
 * first read, even when several threads read it at the same time.
 */
val jsSpacerRuleSet: SpacerRulesSet by lazy(JsSpacerRuleSetFactory)

val jsLineBreakRuleSet: LineBreakRulesSet by lazy(JsLineBreakRuleSetFactory)

/**
 * These tokens count as binary operators in isJsBinaryOperator whatever their parent node is.
 */
private val assignmentOperators: TokenSet = TokenSet.create(
        JSTokenTypes.GTGTEQ,
        JSTokenTypes.GTGTGTEQ,
        JSTokenTypes.LTLTEQ,
        JSTokenTypes.EQ,
        JSTokenTypes.PLUSEQ,
        JSTokenTypes.MINUSEQ,
        JSTokenTypes.MULTEQ,
        JSTokenTypes.DIVEQ,
        JSTokenTypes.ANDEQ,
        JSTokenTypes.OREQ,
        JSTokenTypes.XOREQ,
        JSTokenTypes.PERCEQ,
        JSTokenTypes.LTLTEQ,
)
/**
 * Also includes every assignment operator. Tokens such as PLUS, MINUS, QUEST and COLON can also
 * appear outside binary or conditional expressions, so isJsBinaryOperator checks their parent
 * before accepting them.
 */
private val operators: TokenSet = TokenSet.orSet(TokenSet.create(
        JSTokenTypes.GT,
        JSTokenTypes.GTGT,
        JSTokenTypes.LT,
        JSTokenTypes.PLUS,
        JSTokenTypes.MINUS,
        JSTokenTypes.DIV,
        JSTokenTypes.AND,
        JSTokenTypes.OR,
        JSTokenTypes.XOR,
        JSTokenTypes.PERC,
        JSTokenTypes.EQEQ,
        JSTokenTypes.EQEQEQ,
        JSTokenTypes.NEQEQ,
        JSTokenTypes.LE,
        JSTokenTypes.GE,
        JSTokenTypes.NE,
        JSTokenTypes.ANDAND,
        JSTokenTypes.OROR,
        JSTokenTypes.PLUSPLUS,
        JSTokenTypes.MINUSMINUS,
        JSTokenTypes.LTLT,
        JSTokenTypes.MINUS,
        JSTokenTypes.PLUS,
        JSTokenTypes.MULT,
        JSTokenTypes.QUEST,
        JSTokenTypes.COLON,
), assignmentOperators)


/**
 * Statement node types that the between-statements line-break rule and shouldBreakBlockList test
 * against. Variable and field statements come from the stub element types, not from
 * JSElementTypes.
 */
internal val statements = setOf<IElementType>(
        /* statements:
       		block
       		var_statement
       		empty_statement
       		expr_statement
       		if_statement
       		iteration_statement
       		continue_statement
       		break_statement
       		return_statement
       		with_statement
       		labeled_statement
       		switch_statement
       		throw_statement
       		try_statement

       	iteration_statement:
       		do_while_statement
       		while_statement
       		for_statement
       		for_in_statement

       	switch_statement:
	        case_clause
	        default_clause

       	try_statement:
	        catch_clause
	        finally_clause

        */
        JSElementTypes.LABELED_STATEMENT, // a: id :
        JSElementTypes.EXPRESSION_STATEMENT,
        JSElementTypes.DEBUGGER_STATEMENT,
        JSElementTypes.EMPTY_STATEMENT, // ;
        JSElementTypes.IF_STATEMENT,
        JSElementTypes.CONTINUE_STATEMENT,
        JSElementTypes.BREAK_STATEMENT,
        JSElementTypes.WITH_STATEMENT,
        JSElementTypes.THROW_STATEMENT,
        JSElementTypes.TRY_STATEMENT,
        JSElementTypes.CATCH_BLOCK,
        JSElementTypes.CASE_CLAUSE,
        JSElementTypes.SWITCH_STATEMENT,
        JSElementTypes.FOR_STATEMENT,
        JSElementTypes.FOR_IN_STATEMENT,
        JSElementTypes.WHILE_STATEMENT,
        JSElementTypes.DOWHILE_STATEMENT,
        JSStubElementTypes.VAR_STATEMENT,
        JSStubElementTypes.FIELD_STATEMENT,
)

/**
 * Each rule pairs a name, the spacing it enforces and a matcher object. For example, the first
 * three rules give one space on each side of a binary operator and none after a unary one, as in
 * `a + b` and `!x`.
 */
fun SpacerRulesBuilder.jsSpaceRules() {
    rule("js:before-binop", SpacerType.One, BeforeBinopSpaceRule)
    rule("js:after-binop", SpacerType.One, AfterBinopSpaceRule)
    rule("js:after-unop", SpacerType.Zero, AfterUnopSpaceRule)


    rule("js:after-statement-keyword", SpacerType.One, AfterStatementKeywordSpaceRule)

    rule("js:before-statement-keyword", SpacerType.One, BeforeStatementKeywordSpaceRule)
    rule("js:before-type-arg", SpacerType.Zero, BeforeTypeArgSpaceRule)
    rule("js:after-type-arg", SpacerType.Zero, AfterTypeArgSpaceRule)
    rule("js:before-gt-type-arg", SpacerType.Zero, BeforeGtTypeArgSpaceRule)
    rule("js:after-lt-type-arg", SpacerType.Zero, AfterLtTypeArgSpaceRule)

    rule("js:before-colon", SpacerType.Zero, BeforeColonSpaceRule)
    rule("js:after-colon", SpacerType.One, AfterColonSpaceRule)

    rule("js:before-coma", SpacerType.Zero, BeforeCommaSpaceRule)
    rule("js:after-coma", SpacerType.One, AfterCommaSpaceRule)
    rule("js:before-dot", SpacerType.Zero, BeforeDotSpaceRule)
    rule("js:after-dot", SpacerType.Zero, AfterDotSpaceRule)
    rule("js:before-semicolon", SpacerType.Zero, BeforeSemicolonSpaceRule)
    rule("js:after-semicolon", SpacerType.One, AfterSemicolonSpaceRule)

    rule("js:before-rparenth", SpacerType.Zero, BeforeRParenthSpaceRule)
    rule("js:after-lparenth", SpacerType.Zero, AfterLParenthSpaceRule)
    rule("js:function-lparenth", SpacerType.One, FunctionLParenthSpaceRule)

    rule("js:before-ARGUMENT_LIST", SpacerType.Zero, BeforeArgumentListSpaceRule)
    rule("js:before-PARAMETER_LIST", SpacerType.Zero, BeforeParameterListSpaceRule)
    rule("js:before-lbrace", SpacerType.One, BeforeLBraceSpaceRule)
    rule("js:before-rbracket", SpacerType.Zero, BeforeRBracketSpaceRule)
    rule("js:after-lbracket", SpacerType.Zero, AfterLBracketSpaceRule)

    rule("js:before-PARAMETER_LIST", SpacerType.Zero, BeforeJsParameterListSpaceRule)

    // The XML rules go after the JavaScript rules but before the base rule, so JSX content gets
    // XML spacing and the base rule still comes last.
    xmlSpacerRules()

    rule("base", SpacerType.ZeroOrOne, BaseSpaceRule) //should be last, so earlier rules would fire first
}

fun LineBreakRulesBuilder.jsLineBreakRules() {
    //js
    rule("js:between-statements", 1) {
        // Adds a line break between two adjacent nodes only when both are statement types. For
        // example, `a(); b();` is split, but a statement next to a plain expression is not.
        on { L, R -> statements.contains(L.type) && statements.contains(R.type) }
    }
    rule("js:before-function", 1, ruleBuilder = BeforeFunctionLineBreakRule)
    rule("js:before-l-brace", LineBreakType.remove, BeforeLBraceLineBreakRule)
    rule("js:after-lbrace", 1, ruleBuilder = AfterLBraceLineBreakRule)
    rule("js:before-r-brace", LineBreakType.insert, BeforeRBraceLineBreakRule)
    rule("js:before-comma", 0, 1, BeforeCommaLineBreakRule)
    rule("js:after-comma-in-properties", LineBreakType.insert, AfterCommaInPropertiesLineBreakRule)
    // Limits the XML line-break rules to JSX literal expression nodes.
    xmlLineBreakerRules(JSElementTypes.JSX_XML_LITERAL_EXPRESSION)
}

/**
 * Returns false for a null node. Otherwise it returns true when the block already spans lines, or
 * when it has more than two direct statement children or is longer than 40 characters.
 */
internal fun shouldBreakBlockList(blockList: SyntaxNode?): Boolean {
    if (blockList != null) {
        // Text that already contains a newline is always kept multi-line. For example, `{ a();
        // b(); }` has two statements and is 13 characters long, so it stays on one line, while a
        // third statement would make it break.
        if (blockList.containsNewLine()) return true else {
            val statements = blockList.children().count { it.type in statements }
            return (statements > 2 || blockList.textRange.length > 40)
        }
    } else return false
}

/**
 * Returns the right-most token of a node: the node itself when it is already a token, otherwise
 * its last leaf, or null for a null receiver.
 */
internal fun SyntaxNode?.rToken() : SyntaxNode? {
    return when {
        this == null -> null
        isToken() -> this
        else -> lastLeaf()
    }
}

/**
 * Returns the left-most token of a node: the node itself when it is a token, otherwise its first
 * leaf, or null for a null receiver.
 */
internal fun SyntaxNode?.lToken() : SyntaxNode? {
    return when {
        this == null -> null
        isToken() -> this
        else -> firstLeaf()
    }
}

/**
 * An arrow `=>`, the `in` keyword and any assignment operator always count as binary operators.
 * Other operator tokens count only when their parent is a conditional or binary expression. For
 * example, QUEST in `a ? b : c` returns true, while the MINUS in a prefix expression returns
 * false.
 */
internal fun SyntaxNode?.isJsBinaryOperator() = when (val type = this?.type as? IElementType) {
    JSTokenTypes.EQGT -> true // arrow function
    JSTokenTypes.IN_KEYWORD -> true
    in assignmentOperators -> true
    in operators -> when (this?.parent()?.type) {
        JSElementTypes.CONDITIONAL_EXPRESSION, JSElementTypes.BINARY_EXPRESSION -> true // conditional expression, binary expression
        else -> false
    }
    else -> false
}

/**
 * `!` always counts as a unary operator. Arithmetic and increment tokens count only when their
 * direct parent is a prefix expression. Any other parent, such as a binary expression for `a - b`,
 * gives false.
 */
internal fun SyntaxNode?.isJsUnaryOperator() = when (this?.type as? IElementType) {
    JSTokenTypes.EXCL -> true // !
    JSTokenTypes.MINUS, JSTokenTypes.PLUS, JSTokenTypes.MULT, JSTokenTypes.PLUSPLUS, JSTokenTypes.MINUSMINUS, JSTokenTypes.MULTMULT -> {
        this?.parent()?.type == JSElementTypes.PREFIX_EXPRESSION // double ++ is Prefix/Postfix expression.. I don't know when Postfix is used
    }
    else -> false
}

/**
 * Walks left one leaf at a time and returns the first leaf whose text is not blank, skipping
 * whitespace and empty leaves. The sequence is lazy and stops when leafLeft returns null, so the
 * result is null when no such leaf exists.
 */
internal fun SyntaxNode.leafLeaftSkipEmptyLeafs(): SyntaxNode? = generateSequence(leafLeft()) { it.leafLeft() }.firstOrNull { it.text.isNotBlank() }
