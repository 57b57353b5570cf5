// Stand-in for Fleet's attach-to-process support (fleet.frontend.debug): handlers registered per debugger.
package fleet.frontend.debug

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register
import fleet.protocol.debug.DebuggerId
import fleet.protocol.debug.ProcessAttachInfo
import noria.model.ActionContext

interface AttachToProcessHandler {
  fun attach(actionContext: ActionContext, info: ProcessAttachInfo): Result<String>
}

data class AttachToProcessHandlerContribution(val debuggerId: DebuggerId, val handler: AttachToProcessHandler)

fun ContributionScope.attachToProcessHandler(debuggerId: DebuggerId, handler: AttachToProcessHandler) =
  register(AttachToProcessHandlerContribution(debuggerId, handler))
