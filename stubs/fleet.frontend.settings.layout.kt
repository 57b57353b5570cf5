// Stand-in for Fleet's settings layout (fleet.frontend.settings.layout): the input field of a setting.
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.RowScope
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsInLocation
import fleet.compose.theme.text.TextMatching
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import noria.StateCell

/** A text field editing the value of [settingsPath] in [location]. */
fun <T> RowScope.renderTextInputField(
  location: SettingsFileLocation,
  settingsPath: SettingsKey<T>,
  serializer: KSerializer<T>,
  schema: String?,
  matcher: TextMatching.Matcher,
  resetCommand: StateCell<Any>,
  multiline: Boolean,
  enableCondition: Boolean,
) {
  val value = Json.encodeToString(serializer, querySettingsInLocation(location, settingsPath))
  emit("TextField", "${settingsPath.key}=$value", if (multiline) "multiline" else null, if (enableCondition) "enabled" else "disabled")
}
