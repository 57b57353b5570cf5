// Stand-in for Fleet's text helpers (fleet.compose.theme.text): paragraph styles and the settings-search matcher.
package fleet.compose.theme.text

enum class NoriaParagraphStyle { multiline }

object TextMatching {
  /** The settings search: texts holding [query] are highlighted. */
  class Matcher(val query: String)
}
