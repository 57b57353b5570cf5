/*
 * Builds one assists set for JavaScript containing XML-like tags, combining enter, auto-close,
 * wrap and backspace handlers keyed by JS and XML token types.
 */
package fleet.language.javascript.typingAssists

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.xml.XmlTokenType
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.editor.typing.assists
import fleet.frontend.lang.typingAssist.autoCloseBrace
import fleet.frontend.lang.typingAssist.autoCloseQuote
import fleet.frontend.lang.typingAssist.backspaceBrace
import fleet.frontend.lang.typingAssist.backspaceBraceInToken
import fleet.frontend.lang.typingAssist.backspaceQuote
import fleet.frontend.lang.typingAssist.backspaceQuoteInToken
import fleet.frontend.lang.typingAssist.embraceBrace
import fleet.frontend.lang.typingAssist.embraceQuotes
import fleet.frontend.lang.typingAssist.enterInBrace
import fleet.frontend.lang.typingAssist.enterInMultilineClikeComment
import fleet.frontend.lang.typingAssist.enterInSingleLineClikeComment
import fleet.frontend.lang.typingAssist.getBackspaceDeindent
import fleet.frontend.lang.typingAssist.getBackspaceSmart
import fleet.frontend.lang.typingAssist.getBackspaceSpace
import fleet.frontend.lang.typingAssist.getEnterAtEmptyLine
import fleet.frontend.lang.typingAssist.getPlainTextEnterInBracesEnterHandler
import fleet.lang.intellij.frontend.enterInJavaLikeDocComment
import fleet.language.xml.enterInXmlHtmlTag
import fleet.language.xml.xmlGt
import fleet.language.xml.xmlSlash

val jsXmlLikeTypingAssists: TypingAssistsBuilder = assists {
  // Tag handling on '>' is added with node constraints switched off.
  xmlGt(nodeConstraints = false)

  xmlSlash()

  // Each enterInBrace call registers enter handling for one pair of opening and closing token
  // types.
  enterInBrace(JSTokenTypes.LBRACE, JSTokenTypes.RBRACE)
  enterInBrace(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET)
  enterInBrace(JSTokenTypes.LPAR, JSTokenTypes.RPAR)
  // Pairs a tag's closing '>' with the following '</', so enter between an opening and a closing
  // tag is handled like enter between braces.
  enterInBrace(JSTokenTypes.XML_TAG_END, JSTokenTypes.XML_END_TAG_START)
  enterInBrace(JSTokenTypes.XML_LBRACE, JSTokenTypes.XML_RBRACE)

  // Doc-comment enter handling is registered for both DOC_COMMENT and C_STYLE_COMMENT tokens,
  // before the generic multiline handler for C_STYLE_COMMENT.
  enterInJavaLikeDocComment(tokens = JSTokenTypes.DOC_COMMENT)
  enterInJavaLikeDocComment(tokens = JSTokenTypes.C_STYLE_COMMENT)
  enterInMultilineClikeComment(JSTokenTypes.C_STYLE_COMMENT)
  enterInSingleLineClikeComment(JSTokenTypes.END_OF_LINE_COMMENT)

  getPlainTextEnterInBracesEnterHandler()
  getEnterAtEmptyLine()

  enterInXmlHtmlTag()

  // Auto-closing applies to '{', '(' and '['; the listed XML tag tokens are passed as
  // skipAutopopup.
  autoCloseBrace(
    openBraces = "{([",
    skipAutopopup = listOf(
      XmlTokenType.XML_END_TAG_START,
      XmlTokenType.XML_START_TAG_START,
      XmlTokenType.XML_EMPTY_ELEMENT_END,
      XmlTokenType.XML_TAG_END,
    )
  )

  // Wrapping a selection uses the same three opening braces as auto-closing.
  embraceBrace(openBraces = "{([")

  autoCloseQuote()

  embraceQuotes()

  backspaceQuote()
  backspaceBrace()
  getBackspaceSmart()
  getBackspaceSpace()
  getBackspaceDeindent()
  // Brace backspace inside tokens covers XML text, string, regexp, template-part and comment
  // tokens; the spread passes the array as varargs.
  backspaceBraceInToken(
    *arrayOf<IElementType>(
      XmlTokenType.XML_DATA_CHARACTERS,
      JSTokenTypes.STRING_LITERAL,
      JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL,
      JSTokenTypes.REGEXP_LITERAL,
      JSTokenTypes.STRING_TEMPLATE_PART,
      JSTokenTypes.END_OF_LINE_COMMENT,
      JSTokenTypes.C_STYLE_COMMENT,
    )
  )
  // Quote backspace inside tokens covers double and single quotes, but only within XML text
  // characters.
  backspaceQuoteInToken(
    "\"'",
    *arrayOf<IElementType>(
      XmlTokenType.XML_DATA_CHARACTERS,
    )
  )
}
