/*
 * Registers JavaScript and TypeScript settings with a SettingsRegistrar. jsSettings adds the
 * Node.js and TypeScript keys and gives two of them custom UIs. jsToolSettings registers three
 * keys for one external reformat tool and passes the same priority index to its mode UI and its
 * glob UI.
 */
package fleet.language.javascript

import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.code.formatter.ExternalReformatToolMode
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.plugins.javascript.common.node.nodeJSInterpretersSettingKey
import fleet.plugins.javascript.common.node.nodeJSTypeScriptSettingKey
import fleet.plugins.javascript.common.typeScriptAutoRecompileKey
import fleet.plugins.javascript.common.typeScriptNodeOptionsKey

/**
 * Places the TypeScript subgroup under the toolchains group.
 */
internal val typeScriptGroup: SettingsGroup.Subgroup = SettingsGroup.Subgroup("TypeScript", SettingsGroups.TOOLCHAINS)

/**
 * Display labels for the three listed reformat-tool modes.
 */
internal val modeMapping: Map<ExternalReformatToolMode, String> = mapOf(
  ExternalReformatToolMode.Auto to "If detected (run if found in the project)",
  ExternalReformatToolMode.Disabled to "Never (run only fleet formatter)",
  ExternalReformatToolMode.Enabled to "Always",
)

fun SettingsRegistrar.jsSettings() {
  // Registered without a UI argument.
  setting(nodeJSInterpretersSettingKey)
  setting(nodeJSTypeScriptSettingKey)
  setting(typeScriptAutoRecompileKey, TypeScriptAutoRecompileSettingUi)
  setting(typeScriptNodeOptionsKey, TypeScriptNodeOptionsSettingUi)
}

fun SettingsRegistrar.jsToolSettings(tool: ExternalReformatTool, prioBasedOnIndex: Int) {
  setting(tool.modeSettingsKey) {
    ui(JsToolSettingsBuilder(tool, prioBasedOnIndex))
  }
  setting(tool.globSettingsKey) {
    ui(JsToolGlobSettingUi(prioBasedOnIndex, tool))
  }
  // Registered without a ui block, unlike the mode and glob keys.
  setting(tool.toolSettingsListKey)
}
