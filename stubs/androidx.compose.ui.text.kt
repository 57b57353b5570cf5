// Stand-in for Compose's text (androidx.compose.ui.text): a string with annotated ranges, and links.
package androidx.compose.ui.text

/** [annotations] are ranges of [text] with a colour name or a [LinkAnnotation]. */
class AnnotatedString(val text: String, val annotations: List<Pair<IntRange, Any>> = emptyList()) {
  override fun toString(): String =
    (listOf("\"$text\"") + annotations.map { (range, a) -> "[${text.substring(range)}: $a]" }).joinToString(" ")
}

sealed class LinkAnnotation {
  class Url(val url: String) : LinkAnnotation() {
    override fun toString(): String = "link $url"
  }

  class Clickable(val tag: String, val linkInteractionListener: (LinkAnnotation) -> Unit) : LinkAnnotation() {
    override fun toString(): String = "clickable $tag"
  }
}
