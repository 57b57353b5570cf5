package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

internal object JSBraceMatcher {
  // tokens that cannot continue what an opened brace would hold, so its pair may go before them
  private val closingContext = TokenSet.orSet(
    TokenSet.create(JSTokenTypes.WHITE_SPACE, JSTokenTypes.SEMICOLON, JSTokenTypes.COMMA, JSTokenTypes.COLON,
                    JSTokenTypes.RPAR, JSTokenTypes.RBRACKET, JSTokenTypes.RBRACE, JSTokenTypes.XML_RBRACE),
    JSTokenTypes.COMMENTS
  )
  private val xmlContext = TokenSet.create(JSTokenTypes.XML_START_TAG_START, JSTokenTypes.XML_END_TAG_START)

  /** Whether the pair of [lbraceType] is suggested before a token of [contextType] (null: at the end of the text). */
  fun isPairedBracesAllowedBeforeType(lbraceType: IElementType, contextType: IElementType?): Boolean =
    contextType == null || closingContext.contains(contextType) || (lbraceType == JSTokenTypes.XML_LBRACE && xmlContext.contains(contextType))
}
