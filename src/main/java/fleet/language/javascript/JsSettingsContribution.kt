/*
 * Registers the setting that adds node_modules/.bin to PATH and shows it in the terminal settings
 * group. It then registers the remaining JavaScript settings through jsSettings.
 */
package fleet.language.javascript

import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.language.javascript.node.addNodeModulesToPathKey

internal object JsSettingsContribution : (SettingsRegistrar) -> Unit {
    override fun invoke(settings: SettingsRegistrar): Unit {
    settings.setting(addNodeModulesToPathKey) {
      ui {
        presentableName = "Add 'node_modules/.bin' to PATH"
        group = SettingsGroups.terminal
      }
    }
    settings.jsSettings()
    }
}
