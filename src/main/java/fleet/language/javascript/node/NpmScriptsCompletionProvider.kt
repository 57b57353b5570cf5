/*
 * Offers npm script names from a package.json as completions when the edited value sits two levels
 * below an object whose "command" is "run". The package file is the "packageFile" entry if it
 * names an existing non-directory, else the project root's package.json. Its "scripts" entries are
 * emitted in file order, and the default value is an empty string.
 */
package fleet.language.javascript.node

import fleet.api.ProtocolPath
import fleet.api.fileAttributesOrNull
import fleet.api.parent
import fleet.api.readFile
import fleet.api.resolveChild
import fleet.common.topology.Filesystem
import fleet.plugins.javascript.common.node.getPackageJsonIfExists
import fleet.schema.common.api.ConfigZipper
import fleet.schema.common.api.asString
import fleet.schema.common.api.get
import fleet.schema.common.api.toConfigZipper
import fleet.schema.frontend.api.ConfigSchemaCompletionItem
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaLocation
import fleet.util.decodeToStringUtf8
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object NpmScriptsCompletionProvider : ConfigSchemaCompletionProvider {
  override fun provideCompletion(location: ConfigSchemaLocation): Flow<ConfigSchemaCompletionItem> {
    val locationZipper = location.zipper
    return flow {
      val fileAddress = locationZipper.correspondingFileAddress
      // Without a grandparent object there is no "command" to check, so the flow completes with no
      // items.
      val grandParent = locationZipper.parent?.parent ?: return@flow
      val command = grandParent["command"]
      if (command?.asString() != "run") return@flow
      // The project root is two levels above the config file, e.g. /a/b/c.json gives /a.
      val projectRootAddress = fileAddress?.parent()?.parent()
      // Throws, failing the flow, when the file address is null or its host has no filesystem.
      val filesystem = requireNotNull(fileAddress?.let { Filesystem.lookup(it.hostId) })

      // An explicitly configured package file is used only if it exists and is not a directory
      val customPackageJson = grandParent["packageFile"]?.asString()?.let { requestedPackageJsonPath ->
        if (ProtocolPath.isAbsolutePath(requestedPackageJsonPath, filesystem.os)) {
          ProtocolPath.of(requestedPackageJsonPath, filesystem.os)
        }
        else {
          // A relative path is resolved against the project root, giving null when no root is
          // known.
          projectRootAddress?.resolveChild(requestedPackageJsonPath)?.path
        }
      }?.let { packageJsonPath ->
        val fileAttributes = filesystem.fileAttributesOrNull(packageJsonPath)
        if (fileAttributes != null && !fileAttributes.isDirectory) packageJsonPath else null
      }
      val packageJsonFile = customPackageJson
                            ?: projectRootAddress?.getPackageJsonIfExists()?.path
                            ?: return@flow

      val packageJsonContent = fileAddress
                                 ?.let { Filesystem.lookup(it.hostId) }
                                 ?.let { fsApi -> fsApi.readFile(packageJsonFile) }
                                 ?.getOrNull() ?: return@flow
      val jsonObject = tryParseJsonObject(packageJsonContent.decodeToStringUtf8().trim())
      // Invalid JSON or a missing or non-object "scripts" yields no completions.
      val scripts = jsonObject?.get("scripts") as? JsonObject ?: return@flow
      // Script values that are not JSON primitives are passed with a null command text.
      scripts.entries.mapIndexed { i, (name, cmd) ->
        simpleCompletionItem(name, i, (cmd as? JsonPrimitive)?.content)
      }.forEach { completionItem ->
        emit(completionItem)
      }
    }
  }

  override fun provideDefaultValue(zip: ConfigZipper): ConfigZipper? = "".toConfigZipper(String.serializer())
}
