// Stand-in for Fleet's external formatters (fleet.common.code.formatter): reformat tools other plug-ins register.
package fleet.common.code.formatter

import fleet.api.FileAddress
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.kernel.plugins.Contributions
import fleet.toolchain.common.api.ToolchainKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
enum class ExternalReformatToolMode { Auto, Disabled, Enabled }

/** A formatter run outside Fleet (Prettier, say), registered by the plug-in that provides it. */
class ExternalReformatTool(id: String, val toolName: String) {
  private val locations = setOf(SettingsLocation.HOST, SettingsLocation.LOCAL)
  val modeSettingsKey = SettingsKey("$id.mode", ExternalReformatToolMode.Auto, ExternalReformatToolMode.serializer(), false, locations)
  val globSettingsKey = SettingsKey("$id.glob", "{**/*,*}.{js,ts,jsx,tsx}", String.serializer(), false, locations)
  val toolSettingsListKey = SettingsKey("$id.packages", emptyList(), ListSerializer(String.serializer()), false, locations)
  /** The tool's package folder. */
  val toolchainKey = ToolchainKey<FileAddress>(id, id)
}

fun externalReformatTools(): List<ExternalReformatTool> = Contributions.all<ExternalReformatTool>()

object FormatterSettingsKeys
