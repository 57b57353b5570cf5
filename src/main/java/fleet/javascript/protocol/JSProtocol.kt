package fleet.javascript.protocol

import fleet.common.fs.ServiceKey
import fleet.plugins.javascript.common.node.NodeInterpreter
import fleet.plugins.javascript.common.node.TypeScriptCompiler
import fleet.protocol.debug.DebuggerId
import fleet.schema.common.api.ConfigSchemaCompletionKey
import fleet.toolchain.common.api.ToolchainKey

val nodeDebuggerId: DebuggerId = DebuggerId("nodejs")

val NODEJS_TOOLCHAIN_KEY: ToolchainKey<NodeInterpreter> = ToolchainKey("nodejs", "node")
val TYPESCRIPT_TOOLCHAIN_KEY: ToolchainKey<TypeScriptCompiler> = ToolchainKey("typescript", "tsc")

// the run configuration values with their own completion
data object NpmCommandName : ConfigSchemaCompletionKey
data object JsPackageManagerKind : ConfigSchemaCompletionKey
data object NpmScripts : ConfigSchemaCompletionKey
data object BrowserKind : ConfigSchemaCompletionKey
data object NodeProcessKind : ConfigSchemaCompletionKey

/** What the IntelliJ backend of a JavaScript project root answers. */
interface FleetJSApi {
  /** The names of the project's npm scripts matching [pattern], at most [limit]. */
  suspend fun suggestRunAnythingCommands(projectRootId: String, pattern: String, limit: Int): List<String>

  companion object : ServiceKey<FleetJSApi>
}
