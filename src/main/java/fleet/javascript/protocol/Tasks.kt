package fleet.javascript.protocol

import fleet.frontend.run.api.v2.TaskType
import kotlinx.serialization.Serializable

/** `<package manager> <command> <scripts> <commandArguments>`, e.g. `npm run build`. */
@Serializable
data class NpmTask(
  val command: String,
  val scripts: String? = null,
  val packageFile: String? = null,
  val packageManagerKind: String? = null,
  val packageManagerExecutable: String? = null,
  val packageManagerOptions: List<String> = emptyList(),
  val commandArguments: List<String> = emptyList(),
) {
  companion object {
    val TYPE: TaskType<NpmTask> = TaskType("npm", serializer())
    const val LEGACY_TYPE: String = "npm"
  }
}

@Serializable
data class NodeJsTask(
  val file: String? = null,
  val nodeExecutablePath: String? = null,
  val nodeOptions: List<String> = emptyList(),
  val appOptions: List<String> = emptyList(),
) {
  companion object {
    val TYPE: TaskType<NodeJsTask> = TaskType("node", serializer())
    const val LEGACY_TYPE: String = "node"
  }
}

/** Opens [url] (or a file relative to the working directory) in [browser]. */
@Serializable
data class BrowserTask(val url: String, val browser: String? = null, val arguments: List<String> = emptyList()) {
  companion object {
    val TYPE: TaskType<BrowserTask> = TaskType("browser", serializer())
    const val LEGACY_TYPE: String = "browser"
  }
}

/** Attaches to the process [pid]; [kind] is "node" or "chrome". */
@Serializable
data class NodeJsAttachTask(val pid: Int, val commandLine: String? = null, val kind: String = "node") {
  companion object {
    val TYPE: TaskType<NodeJsAttachTask> = TaskType("node-attach", serializer())
    const val LEGACY_TYPE: String = "node-attach"
  }
}

/** Runs [testFile], or only the test [testNames] (its describe names first) when set. */
@Serializable
data class JestTask(val testFile: String, val testNames: List<String>? = null) {
  companion object {
    const val LEGACY_TYPE: String = "jest"
  }
}

@Serializable
data class VitestTask(val testFile: String, val testNames: List<String>? = null) {
  companion object {
    const val LEGACY_TYPE: String = "vitest"
  }
}

@Serializable
data class MochaTask(val testFile: String, val testNames: List<String>? = null) {
  companion object {
    const val LEGACY_TYPE: String = "mocha"
  }
}
