// Stand-in for Fleet's settings registry (fleet.frontend.settings): registered settings, their UI and visibility.
package fleet.frontend.settings

import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsInLocation
import fleet.compose.theme.text.TextMatching
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register
import noria.NoriaContext
import noria.StateCell

open class SettingsGroup(val name: String, val parent: SettingsGroup?) {
  class Subgroup(name: String, parent: SettingsGroup) : SettingsGroup(name, parent)

  override fun toString(): String = listOfNotNull(parent?.toString(), name).joinToString(" / ")
}

object SettingsGroups {
  val TOOLCHAINS = SettingsGroup("Toolchains", null)
  val terminal = SettingsGroup("Terminal", null)
  val toolsOnReformat = SettingsGroup.Subgroup("Tools on reformat", SettingsGroup("Code", null))
}

typealias SettingRenderer = NoriaContext.(SettingsFileLocation, TextMatching.Matcher, StateCell<Any>) -> Unit

class SettingUiBuilder {
  var presentableName: String? = null
  var group: SettingsGroup? = null
  var priority: Int = 0
  var renderer: SettingRenderer? = null

  fun renderer(render: SettingRenderer) {
    renderer = render
  }
}

class SettingBuilder<T>(val key: SettingsKey<T>) {
  var uiBuilder: SettingUiBuilder? = null

  fun ui(build: SettingUiBuilder.() -> Unit) {
    uiBuilder = SettingUiBuilder().apply(build)
  }
}

class SettingsRegistrar {
  val settings = mutableListOf<SettingBuilder<*>>()

  fun <T> setting(key: SettingsKey<T>, build: SettingBuilder<T>.() -> Unit = {}) {
    settings.add(SettingBuilder(key).apply(build))
  }
}

data class SettingContribution(val key: SettingsKey<*>, val ui: SettingUiBuilder?)

fun ContributionScope.settings(block: SettingsRegistrar.() -> Unit) =
  SettingsRegistrar().apply(block).settings.forEach { register(SettingContribution(it.key, it.uiBuilder)) }

/** Settings whose UI is hidden from the settings view. */
val hiddenFromUi: MutableSet<SettingsKey<*>> = mutableSetOf()

fun showInUi(key: SettingsKey<*>) {
  hiddenFromUi.remove(key)
}

fun hideFromUi(key: SettingsKey<*>) {
  hiddenFromUi.add(key)
}

/** The frontend's own settings file; the host points it at a file of its choosing. */
var frontendSettings: SettingsFileLocation = SettingsFileLocation(SettingsLocation.LOCAL, null)

fun <T> queryFrontendSettings(key: SettingsKey<T>): T = querySettingsInLocation(frontendSettings, key)
