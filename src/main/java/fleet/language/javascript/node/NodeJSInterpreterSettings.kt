/*
 * Registers toolchain settings descriptors for the Node.js interpreter, the TypeScript compiler
 * and external reformat tools, and turns user-chosen file addresses into interpreter or compiler
 * records. findNodeInterpreter first maps a directory to the node executable inside it, then
 * checks that the path exists and reads the version. If the version probe throws
 * IllegalArgumentException, it posts a notification through a saga. addRemoveSettings shows or
 * hides a fixed list of TypeScript and reformat-tool settings, depending on whether a JS project
 * root is active.
 */
package fleet.language.javascript.node

import fleet.api.FileAddress
import fleet.api.child
import fleet.api.exists
import fleet.api.isWindows
import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.code.formatter.externalReformatTools
import fleet.common.topology.Filesystem
import fleet.common.topology.Host
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.hideFromUi
import fleet.frontend.settings.showInUi
import fleet.javascript.protocol.NODEJS_TOOLCHAIN_KEY
import fleet.javascript.protocol.TYPESCRIPT_TOOLCHAIN_KEY
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.kernel.saga
import fleet.plugins.javascript.common.node.NodeInterpreter
import fleet.plugins.javascript.common.node.TypeScriptCompiler
import fleet.plugins.javascript.common.node.findNodeVersion
import fleet.plugins.javascript.common.node.nodeJSInterpretersSettingKey
import fleet.plugins.javascript.common.typeScriptAutoRecompileKey
import fleet.plugins.javascript.common.typeScriptNodeOptionsKey
import fleet.toolchain.frontend.api.toolchainSettingsDescriptor

fun ContributionScope.jsToolchainDescriptors() {
  nodeInterpreterDescriptor()
  typeScriptDescriptor()
}

private fun ContributionScope.nodeInterpreterDescriptor() {
  toolchainSettingsDescriptor(NODEJS_TOOLCHAIN_KEY,
                              SettingsGroup.Subgroup("Node.js", SettingsGroups.TOOLCHAINS),
                              "Node.js",
                              {
                                setLongName("Node.js Interpreter")
                                setMissingToolchainMessage("Please specify a Node.js interpreter")
                                // Candidates stored under nodeJSInterpretersSettingKey are
                                // resolved by a NodeInterpreterFinder bound to this contribution
                                // scope receiver.
                                useSettingsKey(nodeJSInterpretersSettingKey,
                                               NodeInterpreterFinder(this@nodeInterpreterDescriptor))
                              })
}

private fun ContributionScope.typeScriptDescriptor() {
  toolchainSettingsDescriptor(TYPESCRIPT_TOOLCHAIN_KEY,
                              SettingsGroup.Subgroup("TypeScript", SettingsGroups.TOOLCHAINS),
                              "Compiler",
                              TypeScriptCompilerDescriptor)
}

fun ContributionScope.toolDescriptor(tool: ExternalReformatTool) {
  // Each reformat tool is listed in the same Node.js subgroup as the interpreter, under its own
  // toolchain key, and a new ToolPackageFinder locates its packages.
  toolchainSettingsDescriptor(
    tool.toolchainKey,
    SettingsGroup.Subgroup("Node.js", SettingsGroups.TOOLCHAINS),
    tool.toolName,
  ) {
    setMissingToolchainMessage("Please specify a ${tool.toolName} package…")
    useSettingsKey(tool.toolSettingsListKey, ToolPackageFinder())
  }
}

/**
 * Returns null when the host is unknown, when the adjusted path does not exist, or when the
 * version probe rejects the file; a null version from the probe still yields an interpreter, just
 * without a version label.
 */
internal suspend fun findNodeInterpreter(pluginScope: PluginScope, address: FileAddress): NodeInterpreter? {
  val host = Host.lookup(address.hostId)
             ?: return null
  val fs = host.fs
  val adjusted = adjustRuntimePath(address, fs)
  if (!fs.exists(adjusted.path)) return null
  val version = try {
    findNodeVersion(host, adjusted)
  }
  catch (e: IllegalArgumentException) {
    invalidRuntimeWarning(pluginScope, adjusted)
    return null
  }
  // A probed version string X becomes the label "Node.js X"; a null version stays null.
  return NodeInterpreter(path = adjusted.path.joinToString(),
                         version = version?.let {
                           "Node.js $it"
                         })
}

/**
 * Unlike the Node.js path, there is no directory adjustment and no version probe; any existing
 * path is accepted, and its version is always null.
 */
internal suspend fun findTypeScriptCompiler(address: FileAddress): TypeScriptCompiler? {
  val fs = Filesystem.lookup(address.hostId)
           ?: return null
  if (!fs.exists(address.path)) return null
  return TypeScriptCompiler(path = address.path.joinToString(),
                            version = null)
}

// A directory resolves to the node executable inside it, falling back to the one under its "bin" subdirectory.
private suspend fun adjustRuntimePath(address: FileAddress, fs: Filesystem): FileAddress {
  // A failed or empty attribute lookup counts as not a directory, so the address is returned
  // unchanged.
  val isDirectory = fs.fileAttributes(address.path, true, false).getOrNull()?.isDirectory ?: false
  return if (isDirectory) {
    val interpreterUnderDirectory = address.child(if (fs.os.isWindows) "node.exe" else "node")
    if (fs.exists(interpreterUnderDirectory.path)) {
      interpreterUnderDirectory
    }
    else {
      // This fallback is returned without an existence check, and the caller's exists test rejects
      // it if it is absent; for example, on Windows a directory D without D/node.exe resolves to
      // D/bin/node.exe.
      address.child("bin").child(if (fs.os.isWindows) "node.exe" else "node")
    }
  }
  else {
    address
  }
}

private fun invalidRuntimeWarning(pluginScope: PluginScope, fileAddress: FileAddress) {
  // Records an InvalidRuntimeNotification for the rejected address through a change run inside a
  // saga on the plugin scope.
  pluginScope.saga {
    change(InvalidRuntimeNotification(fileAddress))
  }
}

suspend fun addRemoveSettings() {
  val tools = externalReformatTools()
  // Each tool contributes two keys, its mode and glob settings, so n tools add 2n entries.
  val toolKeys = tools.flatMap { listOf(it.modeSettingsKey, it.globSettingsKey) }
  val uiSettings = listOf(typeScriptAutoRecompileKey, typeScriptNodeOptionsKey) + toolKeys
  // Reacts to each value of the HasActiveJsProjectRoot query: true shows every listed setting, and
  // false hides all of them.
  collect(query(HasActiveJsProjectRoot)) { hasNodeJs ->
    if (hasNodeJs) {
      uiSettings.forEach { showInUi(it) }
    }
    else {
      uiSettings.forEach { hideFromUi(it) }
    }
  }
}
