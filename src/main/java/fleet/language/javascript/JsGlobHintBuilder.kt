/*
 * Fills a themed annotated string with the glob hint: a secondary-coloured lead-in, a link, then
 * an example pattern.
 */
package fleet.language.javascript

import androidx.compose.ui.text.LinkAnnotation

import fleet.compose.theme.components.ThemedAnnotatedStringBuilder
import fleet.compose.theme.keys.ThemeKeys

internal object JsGlobHintBuilder : (ThemedAnnotatedStringBuilder) -> Unit {
  override fun invoke(builder: ThemedAnnotatedStringBuilder) {
    with(builder) {
      // The non-breaking space prevents a wrap between "a" and the linked words.
      text("Use a\u00a0", color = theme[ThemeKeys.textSecondary])
      link("glob pattern, ", linkAnnotation = LinkAnnotation.Url("https://github.com/isaacs/node-glob#glob-primer"))
      text("for example: {**/*,*}.{js,ts,jsx,tsx}", color = theme[ThemeKeys.textSecondary])
    }
  }

}
