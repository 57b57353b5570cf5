/*
 * Completes a command field with npm command names, or with yarn names when packageManagerKind two
 * levels up reads yarn. The default value is run.
 */
package fleet.language.javascript.node

import fleet.schema.common.api.ConfigZipper
import fleet.schema.common.api.asString
import fleet.schema.common.api.get
import fleet.schema.common.api.toConfigZipper
import fleet.schema.frontend.api.ConfigSchemaCompletionItem
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.serializer

object NpmCommandCompletionProvider : ConfigSchemaCompletionProvider {
  override fun provideCompletion(location: ConfigSchemaLocation): Flow<ConfigSchemaCompletionItem> {
    return flow {
      // Any other value, or a missing field or parent, means npm names.
      val isYarn = location.zipper.parent?.parent?.get("packageManagerKind")?.asString() == "yarn"
      // distinctBy keeps the first constant for each name, so for npm only ADD stays of ADD and
      // INSTALL, which both give install. Indexes follow the deduplicated list.
      val items = NpmCommand.entries.distinctBy { it.getCliOption(isYarn) }.mapIndexed { index, npmCommand ->
        simpleCompletionItem(npmCommand.getCliOption(isYarn), index)
      }
      for (item in items) {
        emit(item)
      }
    }
  }

  override fun provideDefaultValue(zip: ConfigZipper): ConfigZipper? {
    val defaultValue = "run"
    return defaultValue.toConfigZipper(String.serializer())
  }
}
