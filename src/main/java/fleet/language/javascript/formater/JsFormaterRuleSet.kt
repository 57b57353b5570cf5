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

val jsSpacerRuleSet: SpacerRulesSet by lazy(JsFormaterRuleSetJsSpacerRuleSetClosure2)

val jsLineBreakRuleSet: LineBreakRulesSet by lazy(JsFormaterRuleSetJsLineBreakRuleSetClosure2)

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

fun SpacerRulesBuilder.jsSpaceRules() {
    rule("js:before-binop", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure)
    rule("js:after-binop", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure2)
    rule("js:after-unop", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure3)


    rule("js:after-statement-keyword", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure4)

    rule("js:before-statement-keyword", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure5)
    rule("js:before-type-arg", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure6)
    rule("js:after-type-arg", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure7)
    rule("js:before-gt-type-arg", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure8)
    rule("js:after-lt-type-arg", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure9)

    rule("js:before-colon", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure10)
    rule("js:after-colon", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure11)

    rule("js:before-coma", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure12)
    rule("js:after-coma", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure13)
    rule("js:before-dot", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure14)
    rule("js:after-dot", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure15)
    rule("js:before-semicolon", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure16)
    rule("js:after-semicolon", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure17)

    rule("js:before-rparenth", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure18)
    rule("js:after-lparenth", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure19)
    rule("js:function-lparenth", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure20)

    rule("js:before-ARGUMENT_LIST", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure21)
    rule("js:before-PARAMETER_LIST", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure22)
    rule("js:before-lbrace", SpacerType.One, JsFormaterRuleSetJsSpaceRulesClosure23)
    rule("js:before-rbracket", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure24)
    rule("js:after-lbracket", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure25)

    rule("js:before-PARAMETER_LIST", SpacerType.Zero, JsFormaterRuleSetJsSpaceRulesClosure26)

    xmlSpacerRules()

    rule("base", SpacerType.ZeroOrOne, JsFormaterRuleSetJsSpaceRulesClosure27) //should be last, so earlier rules would fire first
}

fun LineBreakRulesBuilder.jsLineBreakRules() {
    //js
    rule("js:between-statements", 1) {
        on { L, R -> statements.contains(L.type) && statements.contains(R.type) }
    }
    rule("js:before-function", 1, ruleBuilder = JsFormaterRuleSetJsLineBreakRulesClosure2)
    rule("js:before-l-brace", LineBreakType.remove, JsFormaterRuleSetJsLineBreakRulesClosure3)
    rule("js:after-lbrace", 1, ruleBuilder = JsFormaterRuleSetJsLineBreakRulesClosure4)
    rule("js:before-r-brace", LineBreakType.insert, JsFormaterRuleSetJsLineBreakRulesClosure5)
    rule("js:before-comma", 0, 1, JsFormaterRuleSetJsLineBreakRulesClosure6)
    rule("js:after-comma-in-properties", LineBreakType.insert, JsFormaterRuleSetJsLineBreakRulesClosure7)
    xmlLineBreakerRules(JSElementTypes.JSX_XML_LITERAL_EXPRESSION)
}

internal fun shouldBreakBlockList(blockList: SyntaxNode?): Boolean {
    if (blockList != null) {
        if (blockList.containsNewLine()) return true else {
            val statements = blockList.children().count { it.type in statements }
            return (statements > 2 || blockList.textRange.length > 40)
        }
    } else return false
}

internal fun SyntaxNode?.rToken() : SyntaxNode? {
    return when {
        this == null -> null
        isToken() -> this
        else -> lastLeaf()
    }
}

internal fun SyntaxNode?.lToken() : SyntaxNode? {
    return when {
        this == null -> null
        isToken() -> this
        else -> firstLeaf()
    }
}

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

internal fun SyntaxNode?.isJsUnaryOperator() = when (this?.type as? IElementType) {
    JSTokenTypes.EXCL -> true // !
    JSTokenTypes.MINUS, JSTokenTypes.PLUS, JSTokenTypes.MULT, JSTokenTypes.PLUSPLUS, JSTokenTypes.MINUSMINUS, JSTokenTypes.MULTMULT -> {
        this?.parent()?.type == JSElementTypes.PREFIX_EXPRESSION // double ++ is Prefix/Postfix expression.. I don't know when Postfix is used
    }
    else -> false
}

internal fun SyntaxNode.leafLeaftSkipEmptyLeafs(): SyntaxNode? = generateSequence(leafLeft()) { it.leafLeft() }.firstOrNull { it.text.isNotBlank() }
