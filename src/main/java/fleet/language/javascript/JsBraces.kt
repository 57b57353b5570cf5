/*
 * Singleton brace definitions for JavaScript, each pairing a token with its counterpart, a flag
 * that is true only for the closing tokens, and the texts of both.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes

object JsBraces {
  object LBrace : JSBrace(JSTokenTypes.LBRACE, JSTokenTypes.RBRACE, false, "{", "}")

  object RBrace : JSBrace(JSTokenTypes.RBRACE, JSTokenTypes.LBRACE, true, "}", "{")

  /**
   * JSX brace tokens reuse the same texts as ordinary braces but are distinct token types, so each
   * pair matches only its own kind.
   */
  object XmlLBrace : JSBrace(JSTokenTypes.XML_LBRACE, JSTokenTypes.XML_RBRACE, false, "{", "}")

  object XmlRBrace : JSBrace(JSTokenTypes.XML_RBRACE, JSTokenTypes.XML_LBRACE, true, "}", "{")

  object LPar : JSBrace(JSTokenTypes.LPAR, JSTokenTypes.RPAR, false, "(", ")")

  object RPar : JSBrace(JSTokenTypes.RPAR, JSTokenTypes.LPAR, true, ")", "(")

  object LBracket : JSBrace(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET, false, "[", "]")

  object RBracket : JSBrace(JSTokenTypes.RBRACKET, JSTokenTypes.LBRACKET, true, "]", "[")

}
