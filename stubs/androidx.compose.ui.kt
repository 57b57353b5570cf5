// Stand-in for Fleet's fork of Compose UI (androidx.compose.ui): modifiers and alignments, kept as printable parts.
package androidx.compose.ui

open class Modifier(val parts: List<String>) {
  companion object : Modifier(emptyList())

  override fun toString(): String = parts.joinToString(" ")
}

fun Modifier.then(part: String): Modifier = Modifier(parts + part)

object Alignment {
  class Vertical(val name: String)

  val CenterVertically = Vertical("center-vertically")
}
