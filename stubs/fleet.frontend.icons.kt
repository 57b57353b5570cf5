// Stand-in for Fleet's icon keys (fleet.frontend.icons): each icon is a theme key named after it.
package fleet.frontend.icons

import fleet.compose.theme.ThemeKey

object IconKeys {
  object FileTypes {
    val html = ThemeKey<String>("fileTypes.html")
    val javascript = ThemeKey<String>("fileTypes.javascript")
    val jest = ThemeKey<String>("fileTypes.jest")
    val mocha = ThemeKey<String>("fileTypes.mocha")
    val nodejs = ThemeKey<String>("fileTypes.nodejs")
    val npm = ThemeKey<String>("fileTypes.npm")
    val react = ThemeKey<String>("fileTypes.react")
    val typescript = ThemeKey<String>("fileTypes.typescript")
  }

  object Nodes {
    val `class` = ThemeKey<String>("nodes.class")
    val `interface` = ThemeKey<String>("nodes.interface")
    val enum = ThemeKey<String>("nodes.enum")
    val field = ThemeKey<String>("nodes.field")
    val function = ThemeKey<String>("nodes.function")
    val method = ThemeKey<String>("nodes.method")
    val moduleJava = ThemeKey<String>("nodes.module")
    val property = ThemeKey<String>("nodes.property")
    val variable = ThemeKey<String>("nodes.variable")
  }
}
