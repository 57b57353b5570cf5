/*
 * Configures the UI for a tool's reformat setting: display name, group and priority, then
 * JsToolRenderer to draw it.
 */
package fleet.language.javascript

import fleet.common.code.formatter.ExternalReformatTool
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal class JsToolSettingsBuilder(
  private val tool: ExternalReformatTool,
  private val prioBasedOnIndex: Int,
) : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.apply {
      presentableName = "Run ${tool.toolName}"
      group = SettingsGroups.toolsOnReformat
      // Index 2 gives priority 12.
      priority = 10 + prioBasedOnIndex

      renderer(JsToolRenderer(tool))
    }
  }
}
