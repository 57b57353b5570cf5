/*
 * Builds the JavaScript and TypeScript indentation rule set and provides the syntax-tree helpers
 * the rule objects consult. jsIndentingRules registers named rules on an IndentingRulesBuilder in
 * a fixed order: braces, parentheses and brackets, then statement resets, strings, case clauses,
 * properties, comments and JSX, and finally the XML rules. Inline rules set a start matcher, an
 * end matcher and an indent type taken from the outer builder. The helpers walk siblings while
 * skipping comments and whitespace, spot unfinished statements and case clauses, and find a
 * closing brace in a broken parse.
 */
package fleet.language.javascript.formater

import boringFormatter.indenter.IndenterRulesSet
import boringFormatter.indenter.IndentingRulesBuilder

import fleet.com.intellij.lang.javascript.JSElementTypes.BREAK_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.CATCH_BLOCK
import fleet.com.intellij.lang.javascript.JSElementTypes.DOWHILE_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.EMPTY_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.EXPRESSION_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.FOR_IN_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.FOR_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.IF_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.REFERENCE_EXPRESSION
import fleet.com.intellij.lang.javascript.JSElementTypes.SWITCH_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.THROW_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.TRY_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.WHILE_STATEMENT
import fleet.com.intellij.lang.javascript.JSElementTypes.WITH_STATEMENT
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSStubElementTypes.ASSIGNMENT_EXPRESSION
import fleet.com.intellij.lang.javascript.JSStubElementTypes.CALL_EXPRESSION
import fleet.com.intellij.lang.javascript.JSStubElementTypes.RETURN_STATEMENT
import fleet.com.intellij.lang.javascript.JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes.CATCH_KEYWORD
import fleet.com.intellij.lang.javascript.JSTokenTypes.FINALLY_KEYWORD
import fleet.com.intellij.lang.javascript.JSTokenTypes.TRY_KEYWORD
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.TokenType.ERROR_ELEMENT
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.language.xml.typeIn
import fleet.language.xml.typeIs
import fleet.language.xml.formater.xmlIndentingRules

/**
 * The factory serves as the lazy initializer, so the set is built once, on first access; by
 * default Kotlin's lazy synchronizes that first build.
 */
val JsIndentingRulesSet: IndenterRulesSet by lazy(JsIndentingRulesSetFactory)

/**
 * Holds the compound statement types if, with, try, switch, for-in, for, while and do-while as one
 * set that can be tested with membership checks.
 */
val kopsStatements: TokenSet = TokenSet.create(
    IF_STATEMENT,
    WITH_STATEMENT,
    TRY_STATEMENT,
    SWITCH_STATEMENT,
    FOR_IN_STATEMENT,
    FOR_STATEMENT,
    WHILE_STATEMENT,
    DOWHILE_STATEMENT
)

/**
 * Rules either come as prebuilt rule objects or are configured inline; in every inline rule the
 * start is matched before a token or at a node, and the end after or before one.
 */
fun IndentingRulesBuilder.jsIndentingRules() {
    //Block rules
    rule("js:inner-block", InnerBlockIndentRule)
    rule("js:ts:inner-block-or", TsInnerBlockOrIndentRule)
    rule("js:ts:outer-block-or") {
        startsBeforeToken(OuterBlockOrStart)
        endsAfter(OuterBlockOrEnd)
        collapsable = true
        // The qualified this is needed because inside the lambda the receiver is the per-rule
        // builder, while cancel, skip, leaveAsIs and saveRelative belong to the outer
        // IndentingRulesBuilder.
        indentType = this@jsIndentingRules.cancel
    }

    rule("js:outer-block-in-kops") {
        startsBeforeToken(OuterBlockInKopsStart)
        endsAfter(OuterBlockInKopsEnd)
        indentType = this@jsIndentingRules.cancel
        collapsable = true
    }

    rule(
        "js:inner-par",
        InnerParIndentRule
    )

    rule(
        "js:inner-bracket",
        InnerBracketIndentRule
    )


    //Statements
    rule("js:skip-else-if-statement") {
        startsAt(SkipElseIfStart)
        endsBefore(SkipElseIfEnd)
        // Beyond start and end, this is the only rule here that also takes a greedy matcher.
        greedy(SkipElseIfGreedy)
        indentType = this@jsIndentingRules.skip
    }

    // The else, catch and finally rules share one shape: start before the matched token, end after
    // the matched node, and cancel indentation over that range.
    rule("js:reset-else-statement") {
        startsBeforeToken(ResetElseStart)
        endsAfter(ResetElseEnd)
        indentType = this@jsIndentingRules.cancel
    }

    rule("js:reset-catch-statement") {
        startsBeforeToken(ResetCatchStart)
        endsAfter(ResetCatchEnd)
        indentType = this@jsIndentingRules.cancel
    }
    rule("js:reset-finally-statement") {
        startsBeforeToken(ResetFinallyStart)
        endsAfter(ResetFinallyEnd)
        indentType = this@jsIndentingRules.cancel
    }

    rule(
        "js:indent-else-statement",
        IndentElseStatementRule
    )

    rule("js:strings") {
        startsAt(StringsStart)
        // leaveAsIs keeps the original indentation of every line in the matched range.
        endsAfter(StringsEnd)
        indentType = this@jsIndentingRules.leaveAsIs
    }

    rule(
        "js:statement",
        StatementIndentRule
    )

    rule(
        "js:do-while-statement",
        DoWhileStatementIndentRule
    )

    //Expressions
    rule(
        "js:assignment-expression",
        AssignmentExpressionIndentRule
    )

    //Case
    rule("js:case", CaseIndentRule)

    rule("js:property", PropertyIndentRule)

    //Multiline comment
    rule("js:multiline-comment") {
        startsAt(MultilineCommentStart)
        endsBefore(MultilineCommentEnd)
        // saveRelative is used only for this comment range, while the other inline rules use
        // cancel, skip or leaveAsIs.
        indentType = this@jsIndentingRules.saveRelative
    }

    rule(
        "jsx:xml-tag-list-start",
        XmlTagListStartIndentRule
    )
    rule("jsx:xml-indside-braces",
        XmlInsideBracesIndentRule
    )

    // The XML rules are added to the same builder after all the JS rules, so JSX content can use
    // them.
    xmlIndentingRules()
}

/**
 * The predicate is never applied to the receiver itself; the walk goes one sibling left at a time
 * and returns null when it passes the first child.
 */
fun SyntaxNode.prevSibling(predicate: (SyntaxNode) -> Boolean): SyntaxNode? {
    var current = this
    while (true) {
        val next = current.prevSibling() ?: return null
        if (predicate(next)) return next
        current = next
    }
}

fun SyntaxNode.nextSibling(predicate: (SyntaxNode) -> Boolean): SyntaxNode? {
    var current = this
    while (true) {
        val next = current.nextSibling() ?: return null
        if (predicate(next)) return next
        current = next
    }
}

/**
 * Null, or a clause with no children, counts as undone. Otherwise only a trailing block statement,
 * return or break closes it: `case 1: foo();` is undone, while `case 1: break;` is not. A type
 * that is not an IElementType casts to null and so is not found in the block set.
 */
internal fun SyntaxNode?.isCaseClauseUndone(): Boolean {
    val lastCaseStatement = this?.children()?.lastOrNull() ?: return true
    return when {
        (lastCaseStatement.type as? IElementType) in JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS -> false
        lastCaseStatement.type == RETURN_STATEMENT -> false
        lastCaseStatement.type == BREAK_STATEMENT -> false
        else -> true
    }
}

/**
 * Defaults to false for null or leafless nodes, the opposite of isCaseClauseUndone. `if (a) x();
 * else` ends on the else keyword and counts as undone.
 */
internal fun SyntaxNode?.isUndoneStatement(): Boolean {
    val last = this?.lastLeaf() ?: return false
    return last.type == ERROR_ELEMENT || last.type == JSTokenTypes.ELSE_KEYWORD
}

fun SyntaxNode.isMeaningfull(): Boolean {
    // DOC_COMMENT needs its own check next to the comments-and-whitespace set.
    return (this.type as? IElementType) !in JSTokenTypes.COMMENTS_AND_WHITESPACES && this.type != JSTokenTypes.DOC_COMMENT
}
fun SyntaxNode.prevMeaningfullSibling(): SyntaxNode? = prevSibling(IsMeaningfullPrevSibling)
fun SyntaxNode.nextMeaningfullSibling(): SyntaxNode? = nextSibling(IsMeaningfullNextSibling)

/**
 * Climbs past any chain of reference expressions; for a node under `a.b` inside a call, this
 * yields the call rather than either reference.
 */
internal fun SyntaxNode?.nonReferenceParent(): SyntaxNode? {
    var parent = this?.parent()
    while (parent.typeIs(REFERENCE_EXPRESSION)) {
        parent = parent?.parent()
    }
    return parent
}

internal fun SyntaxNode.isFirstMeaningfull(): Boolean {
    // A preceding meaningful sibling that starts at this node's own offset is ignored, so a
    // sibling sharing the offset cannot make this node count as second.
    return isMeaningfull() && prevSibling { it.isMeaningfull() && it.startOffset != this.startOffset } == null
}

/**
 * Only a try statement whose last leaf is an error element qualifies, as in `try` typed without
 * its `{`. It is true if the meaningful sibling before the error is a try, catch or finally
 * keyword, or if the error sits in a catch block that begins with catch.
 */
internal fun SyntaxNode.isUnbracedTryStatement(): Boolean {
    if (type != TRY_STATEMENT) return false
    val lastChild = lastLeaf() ?: return false
    if (!lastChild.typeIs(TokenType.ERROR_ELEMENT)) return false
    val prevToError = lastChild.prevMeaningfullSibling()
    if (prevToError.typeIn(FINALLY_KEYWORD, TRY_KEYWORD, CATCH_KEYWORD)) return true
    if (lastChild.parent().typeIs(CATCH_BLOCK)) {
        val catch = lastChild.parent()?.firstChild()
        if (catch.typeIs(CATCH_KEYWORD)) return true
    }
    return false
}

/**
 * Null is never indentable; switch and do-while statements are not in this list.
 */
internal fun SyntaxNode?.isIndentableStatement(): Boolean {
    val type = this?.type ?: return false
    return type == EMPTY_STATEMENT ||
            type == CALL_EXPRESSION ||
            type == ASSIGNMENT_EXPRESSION ||
            type == RETURN_STATEMENT ||
            type == EXPRESSION_STATEMENT ||
            type == THROW_STATEMENT ||
            type == IF_STATEMENT ||
            type == WITH_STATEMENT ||
            type == FOR_IN_STATEMENT ||
            type == FOR_STATEMENT ||
            type == TRY_STATEMENT ||
            type == WHILE_STATEMENT ||
            type == TYPESCRIPT_TYPE_ALIAS
}

// Walks leaves backwards from the end of the parent, jumping over nested braced blocks,
// until a leaf ending with '}' that doesn't close such a block is found.
internal fun findRBraceInBrokenParser(lbrace: SyntaxNode): SyntaxNode? {
    // The search starts at the last leaf of the brace's parent; with no parent or no leaf there is
    // nothing to find.
    var last: SyntaxNode = lbrace.parent()?.lastLeaf() ?: return null

    while (last.startOffset > lbrace.startOffset) {
        if (last.text.endsWith('}')) {
            val first = last.parent()?.firstLeaf()?.type
            if (first != JSTokenTypes.LBRACE) return last
            // For `{ a; { b; }`, the inner `}` has a parent that starts with `{`, so the walk
            // jumps to that inner `{`, steps left past `;` and `a`, and then stops at the outer
            // brace's offset, returning null.
            last = last.parent()?.firstLeaf() ?: return null
        }
        last = last.leafLeft() ?: return null
    }
    return null
}
