/*
 * Parses JSON leniently, returning null rather than throwing on malformed input, and builds ranked
 * completion items from plain text.
 */
package fleet.language.javascript.node

import fleet.schema.common.api.toConfigZipper
import fleet.schema.frontend.api.ConfigSchemaCompletionItem
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private val lenientJson = Json(builderAction = LenientJsonConfiguration)

internal fun tryParseJsonObject(input: String): JsonObject? = try {
  val element = lenientJson.parseToJsonElement(input)
  // Well-formed JSON that is not an object, such as an array or number, also yields null.
  element as? JsonObject
} catch (e: SerializationException) {
  null
}

private fun tryParseJsonString(input: String): String? = try {
  val element = lenientJson.parseToJsonElement(input)
  (element as? JsonPrimitive)?.content
} catch (e: SerializationException) {
  null
}

internal fun simpleCompletionItem(itemText: String, index: Int, extraText: String? = null): ConfigSchemaCompletionItem =
  ConfigSchemaCompletionItem.build {
    presentableText = itemText
    // The caller's index becomes the ranking priority directly.
    priority = index
    typeText = extraText
    itemText.toConfigZipper(String.serializer())
  }
