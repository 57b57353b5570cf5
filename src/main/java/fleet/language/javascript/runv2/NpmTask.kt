package fleet.language.javascript.runv2

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.exists
import fleet.api.isWindows
import fleet.api.readFile
import fleet.api.separator
import fleet.api.unwrap
import fleet.common.topology.Filesystem
import fleet.common.topology.parseToFileAddress
import fleet.frontend.debug.v2.debugBackendTaskModifier
import fleet.frontend.run.api.v2.cliTaskType
import fleet.javascript.protocol.NpmTask
import fleet.javascript.protocol.nodeDebuggerId
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.CancellationException
import java.nio.charset.StandardCharsets

fun ContributionScope.npmTask() {
  cliTaskType(
    NpmTask.TYPE,
    NpmTaskTypeDefinition
  )
  debugBackendTaskModifier(
    NpmTask.TYPE,
    nodeDebuggerId
  )
}

/**
 * Fixes command and scripts for npm task based on these rules:
 * 1. If command starts with "run ", the command becomes "run" and the rest is prepended to scripts.
 * 2. Otherwise command and scripts remain intact
 */
internal fun fixCommandAndScripts(command: String, scripts: String?): Pair<String, String?> {
    return if (command.startsWith("run ")) {
        // Drops the four-character "run " prefix. For example, command "run build" with scripts
        // "--watch" gives ("run", "build --watch").
        val rest = command.substring(4)
        "run" to (if (scripts != null) "$rest $scripts" else rest)
    } else {
        command to scripts
    }
}

internal fun String.isBatchUpdateCommand(): Boolean {
    return this == "install" || this == "i" || this == "add" || this == "update" || this == "upgrade"
}

// Lock files decide first, then the package.json contents; anything unreadable falls back to npm.
internal suspend fun Filesystem.guessPackageManager(workingDir: ProtocolPath): String {
    // yarn.lock is checked first, so a directory holding both lock files resolves to yarn.
    if (exists(workingDir.child("yarn.lock"))) return "yarn"
    if (exists(workingDir.child("pnpm-lock.yaml"))) return "pnpm"
    try {
        val packageJson = String(readFile(workingDir.child("package.json")).unwrap(), StandardCharsets.UTF_8)
        if (yarnRegex.containsMatchIn(packageJson)) return "yarn"
        if (pnpmRegex.containsMatchIn(packageJson)) return "pnpm"
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
    return "npm"
}

// Points path at the executable, adding its name and, on Windows, its extension where missing.
fun Filesystem.sanitizePath(path: String, nameWithoutExtension: String, windowsExtension: String, workingDir: FileAddress) =
  run {
    var fileProtocolName = nameWithoutExtension + if (os.isWindows()) ".$windowsExtension" else ""
    when {
      path.endsWith(fileProtocolName) -> path
      // A path ending in the bare name only gets the extension appended on Windows, e.g. "bin/npm"
      // with "cmd" becomes "bin/npm.cmd".
      path.endsWith(nameWithoutExtension) && os.isWindows() -> path + ".$windowsExtension"
      else -> path + os.separator + fileProtocolName
    }.parseToFileAddress(workingDir)
  }

/**
 * The regex is built on first use only.
 */
private val yarnRegex by lazy(YarnRegexFactory)

private val pnpmRegex by lazy(PnpmRegexFactory)
