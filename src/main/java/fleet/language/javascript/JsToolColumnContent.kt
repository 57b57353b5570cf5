/*
 * Builds the main settings column for one external reformat tool. From top to bottom it shows the
 * formatter name, the mode drop-down mapped through modeMapping, and a reformat-on-save hint,
 * separated by 10 and 4 dp spacers.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.settings.SettingsFileLocation
import fleet.compose.theme.components.buildThemedAnnotatedString
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextMatching
import fleet.plugins.misc.frontend.settings.dropDownListWithCustomMapping

import noria.remember
import noria.ui.core.ActionContextCollector
import noria.ui.core.actionContextCollector

internal class JsToolColumnContent(
    private val tool: ExternalReformatTool,
    private val lazyDocument: SettingsFileLocation,
    private val matcher: TextMatching.Matcher
): (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    with(column) {
      // formatter name
      Row(content = JsToolRowContent(tool))
      Spacer(Modifier.height(10.dp))
      // formatter mode
      dropDownListWithCustomMapping(tool.modeSettingsKey, lazyDocument, matcher, modeMapping)
      Spacer(Modifier.height(4.dp))

      // remember keeps one collector across recompositions, so the hint content and the UiText
      // modifier share the same instance.
      val actionContextCollector = remember { ActionContextCollector() }
      UiText(
        buildThemedAnnotatedString(ReformatOnSaveHint(actionContextCollector)),
        textStyleKey = TextStyleKeys.default,
        modifier = Modifier.actionContextCollector(actionContextCollector)
      )
    }
  }
}
