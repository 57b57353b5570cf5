// Stand-in for Fleet's navigation (fleet.frontend.navigation): opening a view at a target, recorded in memory.
package fleet.frontend.navigation

import fleet.common.settings.SettingsLocation
import fleet.frontend.layout.ShowOpts

data class ViewType(val id: String)

val settingsViewType = ViewType("settings")

sealed class SettingsNavigationTarget {
  data class LocationAndSettingsKey(val key: String, val location: SettingsLocation) : SettingsNavigationTarget()
}

data class Navigation(val viewType: ViewType, val target: Any, val opts: ShowOpts)

val navigations: MutableList<Navigation> = mutableListOf()

suspend fun navigate(viewType: ViewType, target: Any, opts: ShowOpts) {
  navigations.add(Navigation(viewType, target, opts))
}
