package fleet.language.javascript.runv2

internal object NpmTaskYarnRegexClosure2 : () -> Regex {
  override fun invoke(): Regex {
    return Regex(".*\"packageManager\"\\s*:\\s*\"yarn(@\\d+\\.\\d+\\.\\d+(-.+)?)?\".*")
  }
}
