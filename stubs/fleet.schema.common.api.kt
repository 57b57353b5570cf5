// Stand-in for Fleet's configuration schema (fleet.schema.common.api): positions in a JSON configuration.
package fleet.schema.common.api

import fleet.api.FileAddress
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonElement

/** A kind of configuration value that has its own completion (a type of the run configurations' schema). */
interface ConfigSchemaCompletionKey

/** A position in a configuration: a value, or the property [propertyName] of an object; [parent] leads to the root. */
class ConfigZipper(
  val element: JsonElement,
  val propertyName: String?,
  val parent: ConfigZipper?,
  val correspondingFileAddress: FileAddress?,
)

/** The value of property [name] of the object here: its parent is the property, whose parent is this object. */
operator fun ConfigZipper.get(name: String): ConfigZipper? {
  val value = (element as? JsonObject)?.get(name) ?: return null
  return ConfigZipper(value, null, ConfigZipper(value, name, this, correspondingFileAddress), correspondingFileAddress)
}

fun ConfigZipper.asString(): String? = (element as? JsonPrimitive)?.takeIf { it.isString }?.content

fun <T> T.toConfigZipper(serializer: KSerializer<T>): ConfigZipper = ConfigZipper(Json.encodeToJsonElement(serializer, this), null, null, null)
