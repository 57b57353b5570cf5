/*
 * Defines the parameter classes and ids of the JavaScript task launchers and of a browser debug
 * modifier, with each id typed by the parameter class it launches with. It also turns a
 * BrowserTask into browser launch parameters: a text that has a URL scheme is kept as it is, and
 * any other text is resolved against the working directory into a file URI. Failures come back as
 * task errors inside the Either.
 */
package fleet.plugins.javascript.common.runv2

import fleet.api.FileAddress
import fleet.api.OS
import fleet.common.run.api.v2.LauncherModifierId
import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherId
import fleet.common.run.api.v2.taskError
import fleet.common.topology.Filesystem
import fleet.common.topology.parseToFileAddress
import fleet.javascript.protocol.BrowserTask
import fleet.util.Either
import java.net.URI

/** Runs [executable] with [arguments]; [path] is prepended to PATH, [batchUpdate] marks commands that change node_modules. */
data class NpmLauncherParams(
  val path: String,
  val os: OS,
  val executable: FileAddress,
  val arguments: List<String>,
  val batchUpdate: Boolean,
  val projectRootId: String?,
)

data class NodeLauncherParams(val executable: FileAddress, val arguments: List<String>)

/** [nodeOnUnix]: a Node.js process on Unix, whose inspector is opened with a signal. */
data class NodeAttachLauncherParams(val pid: Int, val hostId: String, val nodeOnUnix: Boolean)

data class BrowserLaunchParams(val browser: String, val url: String, val arguments: List<String>, val environment: Map<String, String>)

data class DebugBrowserModifierParams(val url: String)

/**
 * The id strings are the same as the task type names in Tasks.kt: npm, node, node-attach and
 * browser.
 */
val npmLauncherId: TaskLauncherId<NpmLauncherParams> = TaskLauncherId("npm")
val nodeLauncherId: TaskLauncherId<NodeLauncherParams> = TaskLauncherId("node")
val nodeAttachLauncherId: TaskLauncherId<NodeAttachLauncherParams> = TaskLauncherId("node-attach")
val browserLauncherId: TaskLauncherId<BrowserLaunchParams> = TaskLauncherId("browser")
val debugBrowserTaskLauncherModifier: LauncherModifierId<DebugBrowserModifierParams> = LauncherModifierId("debug-browser")

private val urlScheme = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")

/** A URL stays as it is; anything else is a file relative to [workingDirectory]. */
fun BrowserTask.toLaunchParams(workingDirectory: FileAddress, environment: Map<String, String>): Either<BrowserLaunchParams, TaskError> {
  /**
   * Empty or whitespace-only text is rejected before any filesystem lookup.
   */
  if (url.isBlank()) return Either.taskError("Missing url")
  val target = if (urlScheme.matches(url)) url else {
    // The path is resolved on the working directory's host, so a host that is not registered is an
    // error and nothing falls back to another host.
    val fs = Filesystem.lookup(workingDirectory.hostId) ?: return Either.taskError("Unknown host ${workingDirectory.hostId}")
    val file = parseToFileAddress(fs, url, workingDirectory).getOrNull() ?: return Either.taskError("Invalid url $url")
    // The multi-argument URI constructor percent-quotes characters that are illegal in a path,
    // such as spaces.
    URI("file", null, file.path.joinToString(), null).toString()
  }
  /**
   * When the task names no browser, chrome is used, the same default that the browser completion
   * offers.
   */
  return Either.value(BrowserLaunchParams(browser ?: "chrome", target, arguments, environment))
}
