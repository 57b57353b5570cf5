// Stand-in for Fleet's theme key sets (fleet.compose.theme.keys): text styles and colours by name.
package fleet.compose.theme.keys

import fleet.compose.theme.ThemeKey

object TextStyleKeys {
  val default = ThemeKey<String>("default")
  val defaultMultiline = ThemeKey<String>("defaultMultiline")
  val header3 = ThemeKey<String>("header3")
}

object ThemeKeys {
  val textSecondary = ThemeKey<String>("textSecondary")
}
