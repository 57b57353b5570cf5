/*
 * Renders the editable glob-pattern field for one external reformat tool, reading and writing the
 * tool's glob settings key in the given location.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.RowScope

import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.code.formatter.ExternalReformatToolMode
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.querySettingsInLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.layout.renderTextInputField

import noria.StateCell

internal class JsGlobRowContent(
  private val location: SettingsFileLocation,
  private val tool: ExternalReformatTool,
  private val matcher: TextMatching.Matcher,
  private val resetCommand: StateCell<Any>
) : (RowScope) -> Unit {

  override fun invoke(row: RowScope) {
    // The tool's mode is read again on each invocation, so the field's enabled state follows the
    // current mode.
    val extensionToolMode = querySettingsInLocation(
      location,
      tool.modeSettingsKey
    )

    // The field is disabled only when the mode equals Disabled; any other value leaves it
    // editable.
    row.renderTextInputField(
      location,
      settingsPath = tool.globSettingsKey,
      tool.globSettingsKey.kSerializer,
      tool.globSettingsKey.configSchemaAnnotation,
      matcher,
      resetCommand,
      multiline = true,
      enableCondition = extensionToolMode != ExternalReformatToolMode.Disabled
    )
  }
}
