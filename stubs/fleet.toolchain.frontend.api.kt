// Stand-in for Fleet's toolchain settings (fleet.toolchain.frontend.api): how a plug-in describes a toolchain kind.
package fleet.toolchain.frontend.api

import fleet.api.FileAddress
import fleet.common.settings.SettingsKey
import fleet.frontend.settings.SettingsGroup
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register
import fleet.toolchain.common.api.ToolchainKey

class ToolchainDescriptorBuilder<T> {
  var longName: String? = null
    private set
  var missingToolchainMessage: String? = null
    private set
  var settingsKey: SettingsKey<List<String>>? = null
    private set
  /** Makes a toolchain of a path the user gives, or null when the path is not one. */
  var converter: (suspend (FileAddress) -> T?)? = null
    private set

  fun setLongName(name: String) {
    longName = name
  }

  fun setMissingToolchainMessage(message: String) {
    missingToolchainMessage = message
  }

  fun useSettingsKey(key: SettingsKey<List<String>>, converter: suspend (FileAddress) -> T?) {
    settingsKey = key
    this.converter = converter
  }
}

data class ToolchainDescriptorContribution(
  val key: ToolchainKey<*>,
  val group: SettingsGroup,
  val name: String,
  val descriptor: ToolchainDescriptorBuilder<*>,
)

fun <T> ContributionScope.toolchainSettingsDescriptor(
  key: ToolchainKey<T>,
  group: SettingsGroup,
  name: String,
  build: ToolchainDescriptorBuilder<T>.() -> Unit,
) = register(ToolchainDescriptorContribution(key, group, name, ToolchainDescriptorBuilder<T>().apply(build)))
