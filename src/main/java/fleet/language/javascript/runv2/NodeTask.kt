/*
 * Registers the Node.js command-line task type and builds its launch parameters as a flow. The
 * flow first resolves the node executable, emits an error if none is found, and otherwise emits
 * one set of launcher parameters. It also attaches a debugger to the same task type.
 */
package fleet.language.javascript.runv2

import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.common.run.api.v2.taskError
import fleet.frontend.debug.v2.debugBackendTaskModifier
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.CliTaskLauncherParamsFactory
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.cliTaskType
import fleet.javascript.protocol.NODEJS_TOOLCHAIN_KEY
import fleet.javascript.protocol.NodeJsTask
import fleet.javascript.protocol.nodeDebuggerId
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.javascript.common.runv2.NodeLauncherParams
import fleet.plugins.javascript.common.runv2.nodeLauncherId
import fleet.toolchain.common.api.get
import fleet.util.Either
import kotlinx.coroutines.flow.channelFlow

fun ContributionScope.nodeTask() {
  cliTaskType<NodeJsTask>(NodeJsTask.TYPE) {
    defaultTitle { "Node.js configuration" }

    presenter {
      setIcon(IconKeys.FileTypes.nodejs)
    }

    // Both requirements are declared here, while the task type is configured, and are read inside
    // the factory with getValue.
    val taskRootReq = required(RunContextKeys.taskRoot)
    val taskRootFsReq = required(RunContextKeys.taskRootFs)

    CliTaskLauncherParamsFactory { task ->
      channelFlow<Either<TaskLauncherParams<NodeLauncherParams>, TaskError>> {
        val fs = getValue(taskRootFsReq)
        val workingDir = getWorkingDir(task)
        val nodeJsTask = task.params
        // An explicit path that cannot be resolved falls back to the detected toolchain.
        val nodeExecutable = nodeJsTask.nodeExecutablePath?.let { nodeExecutablePath ->
          fs.sanitizePath(nodeExecutablePath, "node", "exe", workingDir).getOrNull()
        } ?: run {
          // The task root is read only when no explicit executable path was given or that path did
          // not resolve.
          val taskRoot = getValue(taskRootReq)
          NODEJS_TOOLCHAIN_KEY.get(taskRoot)?.fileAddress
        }

        if (nodeExecutable == null) {
          // Sends one error item and ends the flow, so no launcher parameters are sent.
          send(Either.taskError(message = "Missing packageManagerExecutable and failed to detect it automatically."))
          return@channelFlow
        }

        val options = nodeJsTask.nodeOptions
        // With nodeOptions ["--inspect"], file "a.js" and appOptions ["x"], this gives
        // ["--inspect", "a.js", "x"]. When file is null, appOptions are dropped entirely.
        val args = options + (nodeJsTask.file?.let { file ->
          listOfNotNull(file) + nodeJsTask.appOptions
        } ?: emptyList())

        // Blank entries such as "" or " " are removed before launch.
        send(Either.value(TaskLauncherParams.new(nodeLauncherId, NodeLauncherParams(nodeExecutable, args.filter { it.isNotBlank() }))))
      }
    }
  }

  // Node.js tasks are then debugged through the debugger identified by nodeDebuggerId.
  debugBackendTaskModifier(NodeJsTask.TYPE, nodeDebuggerId)
}
