/*
 * Turns a local process picked for debugger attach into a Node.js attach run task and launches it
 * in the JS plugin's scope. It needs exactly one shared project root tagged "intellij"; otherwise,
 * and for any non-local attach info, it returns a failure and launches nothing.
 */
package fleet.language.javascript

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.debug.AttachToProcessHandler
import fleet.javascript.protocol.NodeJsAttachTask
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.debug.ProcessAttachInfo
import fleet.protocol.run.RunTask

import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import noria.model.ActionContext

class NodeAttachToProcessHandler: AttachToProcessHandler {
  override fun attach(actionContext: ActionContext, info: ProcessAttachInfo): Result<String> {
    // singleOrNull gives null both when no root matches and when several do, so two matching roots
    // also fail.
    val entity = SharedProjectRootEntity.all().singleOrNull { it.tag.label == "intellij" } ?: return Result.failure(IllegalStateException("Backend is not available"))
    when (info) {
      is ProcessAttachInfo.LocalProcessAttachInfo -> {
        val runTask = info.let {
          RunTask(
            name = it.displayText ?: "node #${it.pid}",
            type = NodeJsAttachTask.LEGACY_TYPE,
            projectRootEntity = entity.fileAddress,
            payload = Json.encodeToJsonElement(NodeJsAttachTask.serializer(), NodeJsAttachTask(it.pid, it.commandLine))
          )
        }
        // The launch is asynchronous, so the success result only means the task was scheduled.
        findPluginScope(JSPlugin).launch(block = AttachTaskLauncher(runTask, entity))
        return Result.success("Ok")
      }
      else -> return Result.failure(IllegalArgumentException("Unable to attach to `$info"))
    }
  }
}
