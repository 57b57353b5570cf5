/*
 * Installs typing assists for JavaScript with XML-like markup. These cover tag helpers for `>` and
 * `/`, Enter handling between paired tokens, auto-closing and wrapping of braces and quotes, and
 * several backspace behaviours.
 */
package fleet.language.javascript.typingAssists

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.typingAssist.autoCloseBrace
import fleet.frontend.lang.typingAssist.autoCloseQuote
import fleet.frontend.lang.typingAssist.backspaceBrace
import fleet.frontend.lang.typingAssist.backspaceQuote
import fleet.frontend.lang.typingAssist.embraceBrace
import fleet.frontend.lang.typingAssist.embraceQuotes
import fleet.frontend.lang.typingAssist.enterInBrace
import fleet.frontend.lang.typingAssist.getBackspaceDeindent
import fleet.frontend.lang.typingAssist.getBackspaceSmart
import fleet.frontend.lang.typingAssist.getBackspaceSpace
import fleet.language.xml.xmlGt
import fleet.language.xml.xmlSlash

internal object XmlLikeTypingAssistsDefinition : (TypingAssistsBuilder) -> Unit {
  override fun invoke(assists: TypingAssistsBuilder) {
    with(assists) {
      // xmlGt is installed with nodeConstraints set to false.
      xmlGt(nodeConstraints = false)

      xmlSlash()

      // Each pair names the opening and closing token between which Enter is handled; the last two
      // pairs cover tag content and XML braces.
      enterInBrace(JSTokenTypes.LBRACE, JSTokenTypes.RBRACE)
      enterInBrace(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET)
      enterInBrace(JSTokenTypes.LPAR, JSTokenTypes.RPAR)
      enterInBrace(JSTokenTypes.XML_TAG_END, JSTokenTypes.XML_END_TAG_START)
      enterInBrace(JSTokenTypes.XML_LBRACE, JSTokenTypes.XML_RBRACE)

      // Only `{`, `(` and `[` are auto-closed, and the same set is used for wrapping a selection
      // below; `<` is not among them.
      autoCloseBrace(openBraces = "{([")

      embraceBrace(openBraces = "{([")

      autoCloseQuote()

      embraceQuotes()

      // The backspace handlers for quotes, braces, smart deletion, spaces and deindent are all
      // installed in this order.
      backspaceQuote()
      backspaceBrace()
      getBackspaceSmart()
      getBackspaceSpace()
      getBackspaceDeindent()
    }
  }
}
