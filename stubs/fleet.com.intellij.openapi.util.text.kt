// Stand-in for IntelliJ's com.intellij.openapi.util.text (string helpers).
package fleet.com.intellij.openapi.util.text

object StringUtil {
  fun toLowerCase(s: String): String = s.lowercase()
  fun notNullize(s: String?, default: String): String = s ?: default
}
