// Stand-in for Fleet's generic typing assists (fleet.frontend.lang.typingAssist): host features, registered by name only.
package fleet.frontend.lang.typingAssist

import fleet.frontend.editor.typing.TypingAssistsBuilder

private fun TypingAssistsBuilder.plainChar(name: String) = char(name) {}

private fun TypingAssistsBuilder.plainEnter(name: String) = enter(name) {}

/**
 * In this stub every assist below only adds a named entry with no chars and no handler, ignoring
 * its arguments, unlike Fleet, whose assists edit the text as it is typed.
 */
fun TypingAssistsBuilder.autoCloseBrace(openBraces: String, extraBraces: String = "", skipAutopopup: List<Any> = emptyList()) = plainChar("autoCloseBrace")

fun TypingAssistsBuilder.embraceBrace(openBraces: String) = plainChar("embraceBrace")

fun TypingAssistsBuilder.embraceQuotes() = plainChar("embraceQuotes")

fun TypingAssistsBuilder.autoCloseQuote() = plainChar("autoCloseQuote")

fun TypingAssistsBuilder.backspaceQuote() = plainChar("backspaceQuote")

fun TypingAssistsBuilder.backspaceBrace() = plainChar("backspaceBrace")

fun TypingAssistsBuilder.backspaceBraceInToken(vararg tokens: Any) = plainChar("backspaceBraceInToken")

fun TypingAssistsBuilder.backspaceQuoteInToken(quotes: String, vararg tokens: Any) = plainChar("backspaceQuoteInToken")

val TypingAssistsBuilder.backspaceSmart: Unit get() = plainChar("backspaceSmart")

val TypingAssistsBuilder.backspaceSpace: Unit get() = plainChar("backspaceSpace")

val TypingAssistsBuilder.backspaceDeindent: Unit get() = plainChar("backspaceDeindent")

@JvmName("backspaceSmartAssist")
fun TypingAssistsBuilder.getBackspaceSmart() = backspaceSmart

@JvmName("backspaceSpaceAssist")
fun TypingAssistsBuilder.getBackspaceSpace() = backspaceSpace

@JvmName("backspaceDeindentAssist")
fun TypingAssistsBuilder.getBackspaceDeindent() = backspaceDeindent

fun TypingAssistsBuilder.enterInBrace(lBrace: Any, rBrace: Any) = plainEnter("enterInBrace")

fun TypingAssistsBuilder.enterInMultilineClikeComment(tokenType: Any) = plainEnter("enterInMultilineClikeComment")

fun TypingAssistsBuilder.enterInSingleLineClikeComment(tokenType: Any) = plainEnter("enterInSingleLineClikeComment")

fun TypingAssistsBuilder.enterIndentAware(withBraces: Boolean) = plainEnter("enterIndentAware")

fun TypingAssistsBuilder.getEnterAtEmptyLine() = plainEnter("enterAtEmptyLine")

fun TypingAssistsBuilder.getPlainTextEnterInBracesEnterHandler() = plainEnter("plainTextEnterInBracesEnterHandler")
