/*
 * Offers chrome and edge as completions for a browser value in the run configuration schema, and
 * supplies chrome as its default.
 */
package fleet.language.javascript.node

import fleet.schema.common.api.ConfigZipper
import fleet.schema.common.api.toConfigZipper
import fleet.schema.frontend.api.ConfigSchemaCompletionItem
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.serialization.builtins.serializer

object BrowserKindCompletionProvider : ConfigSchemaCompletionProvider {
  override fun provideCompletion(location: ConfigSchemaLocation): Flow<ConfigSchemaCompletionItem> {
    val values = listOf("chrome", "edge")
    // Each item gets its position in the list, so chrome is 0 and edge is 1.
    return values.mapIndexed { index, s -> simpleCompletionItem(s, index) }.asFlow()
  }

  override fun provideDefaultValue(zip: ConfigZipper): ConfigZipper? {
    // The default does not depend on zip; it is chrome every time, wrapped as a config value by
    // the String serializer.
    val defaultValue = "chrome"
    return defaultValue.toConfigZipper(String.serializer())
  }
}
