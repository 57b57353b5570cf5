/*
 * Declares the typing assists of JavaScript and TypeScript editors: auto-closing and wrapping of
 * braces and quotes, JSX attribute values, tag completion on >, and Enter handlers for braces,
 * comments, case clauses and paired tokens, plus backspace behaviors. The Enter assists specific
 * to a context are declared first, and the generic indent-aware Enter comes last among them.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.typingAssist.autoCloseBrace
import fleet.frontend.lang.typingAssist.autoCloseQuote
import fleet.frontend.lang.typingAssist.backspaceBrace
import fleet.frontend.lang.typingAssist.backspaceDeindent
import fleet.frontend.lang.typingAssist.backspaceQuote
import fleet.frontend.lang.typingAssist.backspaceSmart
import fleet.frontend.lang.typingAssist.backspaceSpace
import fleet.frontend.lang.typingAssist.embraceBrace
import fleet.frontend.lang.typingAssist.embraceQuotes
import fleet.frontend.lang.typingAssist.enterInBrace
import fleet.frontend.lang.typingAssist.enterIndentAware
import fleet.frontend.lang.typingAssist.enterInMultilineClikeComment
import fleet.frontend.lang.typingAssist.enterInSingleLineClikeComment
import fleet.lang.intellij.frontend.enterInJavaLikeDocComment
import fleet.language.xml.xmlGt

internal object JsTsTypingAssistsDefinition : (TypingAssistsBuilder) -> Unit {
  override fun invoke(assists: TypingAssistsBuilder) {
    with(assists) {
      // registers the template string assist
      JSTemplateString

      // Auto-closes the opening characters {, ( and [, and passes < and > as a separate set.
      autoCloseBrace("{([", "<>")
      // Wrapping a selection uses the same three braces, without the angle brackets.
      embraceBrace("{([")

      // Typing inside JSX attribute values gets its own handler, registered under the name
      // JSXAttributeValue.
      char_("JSXAttributeValue", JsxAttributeValueHandler)

      // The quote assists cover wrapping a selection in quotes, auto-closing a quote and deleting
      // a quote pair.
      embraceQuotes()
      autoCloseQuote()
      backspaceQuote()

      // Typing > reuses the XML tag assist, with strict tag matching turned on.
      xmlGt(strictTagMatching = true)

      // The brace Enter handler is declared before the comment Enter assists and the generic
      // paired-token Enter assists.
      jsTsBraceAfterEnter()

      // Doc comments get the Java-like doc comment Enter with JavaScript modifiers and
      // declarations.
      enterInJavaLikeDocComment(
        JSTokenTypes.DOC_COMMENT,
        jsModifiers,
        jsDeclarations
      )

      enterInJavaLikeDocComment(
        JSTokenTypes.C_STYLE_COMMENT,
        jsModifiers,
        jsDeclarations
      )

      // Enter inside a // comment uses the single-line C-like comment assist.
      enterInSingleLineClikeComment(
        JSTokenTypes.END_OF_LINE_COMMENT
      )

      enterInMultilineClikeComment(
        tokenType = JSTokenTypes.C_STYLE_COMMENT
      )

      // The case-clause Enter is declared after the comment assists and before the generic
      // paired-token assists.
      afterJSCaseClauseEnter()

      // Enter between each pair of tokens: brackets, parentheses, a JSX tag end and a closing tag
      // start, JSX expression braces, and tag lists.
      enterInBrace(
        JSTokenTypes.LBRACKET,
        JSTokenTypes.RBRACKET
      )

      enterInBrace(
        JSTokenTypes.LPAR,
        JSTokenTypes.RPAR
      )

      enterInBrace(
        JSTokenTypes.XML_TAG_END,
        JSTokenTypes.XML_END_TAG_START
      )

      enterInBrace(
        JSTokenTypes.XML_LBRACE,
        JSTokenTypes.XML_RBRACE
      )

      enterInBrace(
        JSTokenTypes.XML_START_TAG_LIST,
        JSTokenTypes.XML_END_TAG_LIST
      )

      // The generic indent-aware Enter is declared after all the specific Enter assists, with
      // false as its argument.
      enterIndentAware(false)

      // Backspace assists cover paired braces, smart deletion, spaces and de-indenting.
      backspaceBrace()
      backspaceSmart
      backspaceSpace
      backspaceDeindent
    }
  }
}
