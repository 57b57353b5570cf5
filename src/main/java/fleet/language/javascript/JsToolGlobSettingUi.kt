/*
 * Describes the settings row for the files an external reformat tool runs on, placed in the
 * tools-on-reformat group. Its priority comes from the tool's index. Its renderer draws a column
 * whose content is built from the location, the tool, the matcher and the reset command.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.Column
import fleet.common.code.formatter.ExternalReformatTool
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups
import noria.impl.RTclosure
import noria.impl.RTenterScope
import noria.impl.RTexitScope

internal class JsToolGlobSettingUi(
  private val prioBasedOnIndex: Int,
  private val tool: ExternalReformatTool
) : (SettingUiBuilder) -> Unit {

  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Run for files"
    ui.group = SettingsGroups.toolsOnReformat
    // The index passed at construction orders this row among the rows of the other tools.
    ui.priority = prioBasedOnIndex
    ui.renderer(RTclosure(arrayOf<Any?>(tool)) { location, matcher, resetCommand ->
      RTenterScope(this, 15)
      Column(content = RTclosure(arrayOf<Any?>(location, tool, matcher, resetCommand), JsGlobColumnContent(location, tool, matcher, resetCommand)))
      RTexitScope(this)
    })
  }

}
