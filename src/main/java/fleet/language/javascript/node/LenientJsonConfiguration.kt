package fleet.language.javascript.node

import kotlinx.serialization.json.JsonBuilder

/**
 * package.json files are read leniently: unquoted strings and trailing commas do not make them unreadable.
 */
internal object LenientJsonConfiguration : (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.isLenient = true
    // Trailing commas are a separate flag; lenient mode alone does not accept them.
    builder.allowTrailingComma = true
  }
}
