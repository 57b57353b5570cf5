// Stand-in for Fleet's andel.text (immutable editor text, lines and ranges), written from this plug-in's calls.
package andel.text

data class TextRange(val start: Long, val end: Long) {
  val length: Long get() = end - start
}

class Text(private val s: String) {
  val charCount: Long get() = s.length.toLong()
  fun view(): TextView = TextView(s)
  override fun toString(): String = s
}

/** Text chars that can also be read at a Long offset. */
class TextChars(private val s: String) : CharSequence by s {
  operator fun get(index: Long): Char = s[index.toInt()]
  override fun toString(): String = s
}

class TextView(private val s: String) {
  val charCount: Long get() = s.length.toLong()
  fun string(from: Int, to: Int): String = s.substring(from, to)
}

class TextLine(private val line: String, val range: TextRange) {
  val fromChar: Long get() = range.start
  val lengthL: Long get() = range.length
  override fun toString(): String = line
}

fun TextView.charSequence(): TextChars = TextChars(string(0, charCount.toInt()))

fun TextView.charSequence(from: Long, to: Long): CharSequence = string(from.toInt(), to.toInt())

fun TextView.textLineAtOffset(offset: Int): TextLine {
  val all = string(0, charCount.toInt())
  val start = all.lastIndexOf('\n', offset - 1) + 1
  val end = all.indexOf('\n', offset).let { if (it < 0) all.length else it }
  return TextLine(all.substring(start, end), TextRange(start.toLong(), end.toLong()))
}

fun TextLine.leadingWhitespace(): String = toString().takeWhile { it == ' ' || it == '\t' }

/** The blanks (spaces, tabs) just before [offset] on its line. */
fun TextView.leadingWhiteSpaceAtOffset(offset: Int): Int =
  string(0, offset).takeLastWhile { it == ' ' || it == '\t' }.length

/** The blanks (spaces, tabs) just after [offset] on its line. */
fun TextView.trailingWhiteSpaceAtOffset(offset: Int): Int =
  string(offset, charCount.toInt()).takeWhile { it == ' ' || it == '\t' }.length
