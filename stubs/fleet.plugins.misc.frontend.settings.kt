// Stand-in for Fleet's misc settings widgets (fleet.plugins.misc.frontend.settings): a drop-down over a setting's values.
package fleet.plugins.misc.frontend.settings

import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsInLocation
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

/** A drop-down choosing the value of [key] in [location], each value shown by its text in [mapping]. */
fun <T> NoriaContext.dropDownListWithCustomMapping(
  key: SettingsKey<T>,
  location: SettingsFileLocation,
  matcher: TextMatching.Matcher,
  mapping: Map<T, String>,
) {
  val selected = querySettingsInLocation(location, key)
  emit("DropDown", "${key.key}=\"${mapping[selected] ?: selected}\"", "options=${mapping.values.joinToString(" | ", "[", "]")}")
}
