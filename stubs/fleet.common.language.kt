// Stand-in for Fleet's file name matchers (fleet.common.language).
package fleet.common.language

sealed class FileNameMatcher {
  abstract fun matches(fileName: String): Boolean

  data class Extension(val extension: String) : FileNameMatcher() {
    override fun matches(fileName: String): Boolean = fileName.endsWith(".$extension")
  }
}
