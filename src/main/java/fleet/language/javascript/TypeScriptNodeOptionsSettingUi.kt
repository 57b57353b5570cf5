/*
 * Gives the Node.js-options setting of the TypeScript service its display name and files it under
 * typeScriptGroup.
 */
package fleet.language.javascript

import fleet.frontend.settings.SettingBuilder

internal object TypeScriptNodeOptionsSettingUi : (SettingBuilder<*>) -> Unit {
  override fun invoke(setting: SettingBuilder<*>) {
    setting.ui {
      presentableName = "Node.js options for the TypeScript service"
      group = typeScriptGroup
    }
  }
}
