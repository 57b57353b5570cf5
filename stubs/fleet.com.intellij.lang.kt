// Stand-in for IntelliJ's com.intellij.lang (languages, the PSI builder, parser definitions), written from this plug-in's calls.
package fleet.com.intellij.lang

import fleet.com.intellij.openapi.util.Key
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet

open class Language(val id: String) {
  override fun toString(): String = id
}

/** The token stream a parser walks and marks; white space and comments are skipped and bound outside the marks. */
interface PsiBuilder {
  interface Marker {
    fun precede(): Marker
    fun done(type: IElementType)
    fun drop()
    fun rollbackTo()
    fun error(message: String)
  }

  val tokenType: IElementType?
  val errorCount: Int
  fun mark(): Marker
  fun advanceLexer()
  fun eof(): Boolean = tokenType == null
  fun lookAhead(steps: Int): IElementType?
  fun remapCurrentToken(type: IElementType)
  fun newlineBefore(): Boolean
  fun tokenStart(): Int
  fun error(message: String) = mark().error(message)
  /** Lexes on from the current token ([inclusive]) or the next one in lexer [mode]; the parser drives JSX and template contexts. */
  fun relex(mode: Int, inclusive: Boolean = false)
  /** Splits the current token, keeping its first char as [type]. */
  fun splitToken(type: IElementType)
  fun <T> getUserData(key: Key<T>): T?
  fun <T> putUserData(key: Key<T>, value: T?)
}

class Token(val type: IElementType, val start: Int, val end: Int)

/** Lexes the one token at [pos] in lexer [mode]; [prev] is the last token that is not white space or a comment. */
fun interface Lexer {
  fun token(text: CharSequence, pos: Int, mode: Int, prev: IElementType?): Token
}

/** A language's file node, lexer and parser. */
abstract class ParserDefinition(val fileNodeType: IFileElementType, val whiteSpaceAndComments: TokenSet) {
  abstract fun createLexer(): Lexer
  abstract fun parse(builder: PsiBuilder)
}
