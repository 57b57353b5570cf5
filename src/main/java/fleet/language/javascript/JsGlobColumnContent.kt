/*
 * Lays out a tool's glob-pattern setting as a column: a full-width row holding the editable input,
 * a 4 dp gap, then a themed multiline hint. The location, tool, matcher and reset command are
 * passed unchanged to JsGlobRowContent. The hint uses none of them and comes from the fixed text
 * in JsGlobHintBuilder.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.settings.SettingsFileLocation
import fleet.compose.theme.components.buildThemedAnnotatedString
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.text.TextMatching

import noria.StateCell

internal class JsGlobColumnContent(
  private val location: SettingsFileLocation,
  private val tool: ExternalReformatTool,
  private val matcher: TextMatching.Matcher,
  private val resetCommand: StateCell<Any>
) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    with(column) {
      // Full width lets the multiline input stretch across the column, and centred vertical
      // alignment keeps it level with anything else in the row.
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        content = JsGlobRowContent(location, tool, matcher, resetCommand)
      )
      Spacer(Modifier.height(4.dp))
      UiText(
        buildThemedAnnotatedString(JsGlobHintBuilder),
        textStyleKey = TextStyleKeys.defaultMultiline,
        paragraphStyle = NoriaParagraphStyle.multiline
      )
    }
  }
}
