// Stand-in for Fleet's settings model (fleet.common.settings): settings keys and their values in settings files.
package fleet.common.settings

import fleet.api.FileAddress
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.File

enum class SettingsLocation { HOST, LOCAL }

class SettingsKey<T>(
  val key: String,
  val defaultValue: T,
  val kSerializer: KSerializer<T>,
  val reloadRequired: Boolean,
  val locations: Set<SettingsLocation>,
) {
  val configSchemaAnnotation: String? get() = null

  override fun toString(): String = key
}

/** A settings file (`settings.json`, a JSON object of key to value) at a location; no file means all defaults. */
class SettingsFileLocation(val location: SettingsLocation, val file: FileAddress?)

/** The value of [key] in the settings file of [location], or the key's default when it is not set there. */
fun <T> querySettingsInLocation(location: SettingsFileLocation, key: SettingsKey<T>): T {
  val file = location.file ?: return key.defaultValue
  val text = File(file.path.joinToString()).takeIf { it.isFile }?.readText() ?: return key.defaultValue
  val value = (Json.parseToJsonElement(text) as? JsonObject)?.get(key.key) ?: return key.defaultValue
  return Json.decodeFromJsonElement(key.kSerializer, value)
}
