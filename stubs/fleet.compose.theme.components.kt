// Stand-in for Fleet's themed components (fleet.compose.theme.components): texts and themed annotated strings.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import fleet.compose.theme.Theme
import fleet.compose.theme.ThemeKey
import fleet.compose.theme.defaultTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext

fun NoriaContext.UiText(text: String, style: ThemeKey<String>) {
  emit("Text", "\"$text\"", "style=${style.id}")
}

fun NoriaContext.UiText(
  text: AnnotatedString,
  textStyleKey: ThemeKey<String> = TextStyleKeys.default,
  modifier: Modifier = Modifier,
  paragraphStyle: NoriaParagraphStyle? = null,
) {
  emit("Text", text.toString(), "style=${textStyleKey.id}", paragraphStyle?.name, modifier.toString().ifEmpty { null })
}

class ThemedAnnotatedStringBuilder(val theme: Theme) {
  private val text = StringBuilder()
  private val annotations = mutableListOf<Pair<IntRange, Any>>()

  private fun append(part: String, annotation: Any) {
    annotations.add(text.length until text.length + part.length to annotation)
    text.append(part)
  }

  /**
   * This stub stores the colour name unchanged as the span's annotation and never reads the
   * builder's theme.
   */
  fun text(text: String, color: String) = append(text, color)

  fun link(text: String, linkAnnotation: LinkAnnotation) = append(text, linkAnnotation)

  fun toAnnotatedString(): AnnotatedString = AnnotatedString(text.toString(), annotations.toList())
}

fun buildThemedAnnotatedString(build: (ThemedAnnotatedStringBuilder) -> Unit): AnnotatedString =
  ThemedAnnotatedStringBuilder(defaultTheme).also(build).toAnnotatedString()
