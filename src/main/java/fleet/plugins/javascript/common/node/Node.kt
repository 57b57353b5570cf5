/*
 * Finds Node.js tooling on a host. It declares toolchain keys for package managers and host-level
 * path settings for interpreters and TypeScript compilers. It asks an executable for its version,
 * and it walks up from a folder through each ancestor's node_modules to find an installed package
 * or a file. Both walks stop at the first level that matches, so a nearer folder shadows its
 * ancestors. findNodeModulesPackage accepts only directories and tries names in argument order at
 * each level, while resolveExecutableFromNodeModules accepts only existing non-directory entries.
 */
package fleet.plugins.javascript.common.node

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.child
import fleet.api.fileAttributesOrNull
import fleet.api.parent
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.topology.Filesystem
import fleet.common.topology.Host
import fleet.toolchain.common.api.ToolchainKey
import fleet.util.EnumSet
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import java.util.concurrent.TimeUnit

data class NodeInterpreter(val path: String, val version: String?)

data class TypeScriptCompiler(val path: String, val version: String?)

// a package manager's toolchain is its executable
val NPM_TOOLCHAIN_KEY: ToolchainKey<FileAddress> = ToolchainKey("npm", "npm")
val YARN_TOOLCHAIN_KEY: ToolchainKey<FileAddress> = ToolchainKey("yarn", "yarn")
val PNPM_TOOLCHAIN_KEY: ToolchainKey<FileAddress> = ToolchainKey("pnpm", "pnpm")

val nodeJSInterpretersSettingKey: SettingsKey<List<String>> = pathsSettingKey("nodejs.interpreters")
val nodeJSTypeScriptSettingKey: SettingsKey<List<String>> = pathsSettingKey("nodejs.typescript")

/**
 * Both path settings have the same shape: an empty list by default, stored only at host level, and
 * applied without a reload.
 */
private fun pathsSettingKey(name: String) =
  SettingsKey(name, emptyList(), ListSerializer(String.serializer()), reloadRequired = false, locations = EnumSet.of(SettingsLocation.HOST))

/**
 * The leading v is optional and only the three dotted numbers are captured. Because matchEntire is
 * used below, output such as v18.17.0 yields 18.17.0, while any extra text makes the match fail.
 */
private val versionRegex = Regex("""v?(\d+\.\d+\.\d+)""")

/** Runs `node --version` on [host]; throws [IllegalArgumentException] when [address] does not answer as Node.js. */
suspend fun findNodeVersion(host: Host, address: FileAddress): String? {
  /**
   * The address must belong to the host that was passed in; a mismatch throws before anything is
   * started.
   */
  require(host.id == address.hostId) { "$address is not on host ${host.id}" }
  val output = try {
    // Standard error is merged into standard output, so an error message also lands in the text
    // that is parsed below.
    val process = ProcessBuilder(address.path.joinToString(), "--version").redirectErrorStream(true).start()
    // A process still running after ten seconds is destroyed, and whatever it printed up to then
    // is still read and matched.
    if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroy()
    process.inputStream.bufferedReader().readText().trim()
  }
  catch (e: java.io.IOException) {
    // A failure to start becomes the same exception type as an answer that does not match, so
    // callers handle one kind of error.
    throw IllegalArgumentException("Cannot run $address", e)
  }
  return versionRegex.matchEntire(output)?.groupValues?.get(1) ?: throw IllegalArgumentException("Not a Node.js runtime: $address")
}

/**
 * This and isFile are both false when the host has no filesystem or the path has no attributes, so
 * a missing entry counts as neither a file nor a directory.
 */
private suspend fun FileAddress.isDirectory(): Boolean =
  Filesystem.lookup(hostId)?.fileAttributesOrNull(path)?.isDirectory == true

private suspend fun FileAddress.isFile(): Boolean =
  Filesystem.lookup(hostId)?.fileAttributesOrNull(path)?.isDirectory == false

/** This folder holds a `node_modules` folder. */
suspend fun FileAddress.isNodeModulesRoot(): Boolean = child("node_modules").isDirectory()

suspend fun FileAddress.getPackageJsonIfExists(): FileAddress? = child("package.json").takeIf { it.isFile() }

/** The first of [packageNames] installed under `node_modules` of this folder or, failing that, of its nearest ancestor. */
suspend fun FileAddress.findNodeModulesPackage(vararg packageNames: String): FileAddress? {
  var dir: FileAddress? = this
  while (dir != null) {
    val nodeModules = dir.child("node_modules")
    // Splitting on slashes turns a scoped name such as @scope/pkg into nested path segments under
    // node_modules.
    packageNames.map { name -> FileAddress(hostId, nodeModules.path.child(*name.split('/').toTypedArray())) }
      .firstOrNull { it.isDirectory() }?.let { return it }
    // Starting from /p/a, it checks /p/a/node_modules and then /p/node_modules, and ends once
    // parent() gives null at the root.
    dir = dir.parent()
  }
  return null
}

/** [relativePath] under the `node_modules` of [root] or of its nearest ancestor, if that file exists. */
suspend fun resolveExecutableFromNodeModules(fs: Filesystem, root: FileAddress, relativePath: String): ProtocolPath? {
  var dir: ProtocolPath? = root.path
  while (dir != null) {
    val candidate = dir.child("node_modules", *relativePath.split('/').toTypedArray())
    // A missing path has null attributes and is skipped; a directory at the path is skipped as
    // well.
    if (fs.fileAttributesOrNull(candidate)?.isDirectory == false) return candidate
    dir = dir.parent()
  }
  return null
}
