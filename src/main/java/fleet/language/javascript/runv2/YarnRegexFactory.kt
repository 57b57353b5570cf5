/*
 * Builds a regex that matches a "packageManager" entry naming yarn, optionally with a version.
 */
package fleet.language.javascript.runv2

internal object YarnRegexFactory : () -> Regex {
  override fun invoke(): Regex {
    return Regex(".*\"packageManager\"\\s*:\\s*\"yarn(@\\d+\\.\\d+\\.\\d+(-.+)?)?\".*")
  }
}
