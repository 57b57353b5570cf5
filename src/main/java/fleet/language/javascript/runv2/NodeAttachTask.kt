/*
 * Registers the Node.js attach task type, whose single launcher parameter set holds the target
 * process id, the host of the task's root file system, and a flag computed from the task kind and
 * the host OS.
 */
package fleet.language.javascript.runv2

import fleet.api.isUnix
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.TaskLauncherParamsFactory
import fleet.frontend.run.api.v2.taskType
import fleet.javascript.protocol.NodeJsAttachTask
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.javascript.common.runv2.NodeAttachLauncherParams
import fleet.plugins.javascript.common.runv2.nodeAttachLauncherId
import fleet.util.Either
import kotlinx.coroutines.flow.channelFlow

fun ContributionScope.nodeAttachTask() {
  taskType(NodeJsAttachTask.TYPE) {
    defaultTitle { "Attach to Node.js process" }

    presenter {
      setIcon(IconKeys.FileTypes.nodejs)
    }

    // The root file system requirement is declared while configuring the type, and its value is
    // read later inside the factory through getValue.
    val taskRootFsReq = required(RunContextKeys.taskRootFs)

    TaskLauncherParamsFactory { task ->
      channelFlow {
        val fs = getValue(taskRootFsReq)
        val rawTask = task.params
        // The factory sends exactly one element and always succeeds.
        send(Either.value(TaskLauncherParams.new(
          nodeAttachLauncherId,
          NodeAttachLauncherParams(
            rawTask.pid,
            fs.hostId,
            rawTask.kind == "node" && isUnix(fs.os)
          )
        )))
      }
    }
  }
}
