/*
 * Gives the auto-recompile setting its display name and files it under the shared typeScriptGroup
 * settings group.
 */
package fleet.language.javascript

import fleet.frontend.settings.SettingBuilder

internal object TypeScriptAutoRecompileSettingUi : (SettingBuilder<*>) -> Unit {
  override fun invoke(setting: SettingBuilder<*>) {
    setting.ui {
      presentableName = "Recompile TypeScript on changes"
      group = typeScriptGroup
    }
  }
}
