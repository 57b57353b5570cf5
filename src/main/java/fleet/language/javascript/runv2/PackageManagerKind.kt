/*
 * Parses a package manager name, case-sensitively, into a kind; anything unmatched becomes NPM.
 */
package fleet.language.javascript.runv2

internal enum class PackageManagerKind {
    NPM, YARN, PNPM;

    companion object {
        fun fromString(raw: String): PackageManagerKind = when (raw) {
            "yarn" -> YARN
            "pnpm" -> PNPM
            else -> NPM
        }
    }
}
