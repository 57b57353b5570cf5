// Stand-in for Fleet's andel.operation (text edits), written from this plug-in's calls.
package andel.operation

/** Replaces [deleted] at [offset] with [inserted] in a text of [length] chars. */
data class Operation(val offset: Long, val deleted: String, val inserted: String, val length: Long) {
  fun apply(text: String): String {
    require(text.length.toLong() == length && text.startsWith(deleted, offset.toInt())) { "operation does not fit the text: $this" }
    return text.substring(0, offset.toInt()) + inserted + text.substring(offset.toInt() + deleted.length)
  }

  /** Where a position at [pos] moves to once this applies; a position at [offset] stays. */
  fun transform(pos: Long): Long = when {
    pos <= offset -> pos
    pos >= offset + deleted.length -> pos + inserted.length - deleted.length
    else -> offset + inserted.length
  }

  companion object {
    fun replaceAt(offset: Long, old: String, new: String, length: Long): Operation = Operation(offset, old, new, length)
    fun insertAt(offset: Long, text: String, length: Long): Operation = Operation(offset, "", text, length)
  }
}
