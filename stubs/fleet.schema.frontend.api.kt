// Stand-in for Fleet's configuration completion (fleet.schema.frontend.api): completion providers for schema values.
package fleet.schema.frontend.api

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register
import fleet.schema.common.api.ConfigSchemaCompletionKey
import fleet.schema.common.api.ConfigZipper
import kotlinx.coroutines.flow.Flow

/** Where completion is asked: the value at the caret of a configuration file. */
class ConfigSchemaLocation(val zipper: ConfigZipper)

class ConfigSchemaCompletionItem(val presentableText: String?, val priority: Int, val typeText: String?, val value: ConfigZipper) {
  class Builder {
    var presentableText: String? = null
    var priority: Int = 0
    var typeText: String? = null
  }

  companion object {
    /** [build] sets the presentation and gives the value the item inserts. */
    fun build(build: Builder.() -> ConfigZipper): ConfigSchemaCompletionItem {
      val builder = Builder()
      val value = builder.build()
      return ConfigSchemaCompletionItem(builder.presentableText, builder.priority, builder.typeText, value)
    }
  }
}

interface ConfigSchemaCompletionProvider {
  fun provideCompletion(location: ConfigSchemaLocation): Flow<ConfigSchemaCompletionItem>

  fun provideDefaultValue(zip: ConfigZipper): ConfigZipper?
}

data class SchemaCompletionContribution(val key: ConfigSchemaCompletionKey, val provider: () -> ConfigSchemaCompletionProvider?)

fun ContributionScope.schemaCompletion(key: ConfigSchemaCompletionKey, provider: () -> ConfigSchemaCompletionProvider?) =
  register(SchemaCompletionContribution(key, provider))
