/*
 * Builds a regex that matches a "packageManager" entry naming pnpm, optionally with a version.
 */
package fleet.language.javascript.runv2

internal object PnpmRegexFactory : () -> Regex {
  override fun invoke(): Regex {
    return Regex(".*\"packageManager\"\\s*:\\s*\"pnpm(@\\d+\\.\\d+\\.\\d+(-.+)?)?\".*")
  }
}
