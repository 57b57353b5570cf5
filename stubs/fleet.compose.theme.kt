// Stand-in for Fleet's theme keys (fleet.compose.theme): keys and the theme that gives their values.
package fleet.compose.theme

import fleet.compose.theme.keys.ThemeKeys

data class ThemeKey<T>(val id: String)

class Theme(private val values: Map<ThemeKey<*>, Any>) {
  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: ThemeKey<T>): T = values.getValue(key) as T
}

val defaultTheme = Theme(mapOf(ThemeKeys.textSecondary to "gray"))
