/*
 * Registers the browser task type so that a task is turned into launch parameters for the browser
 * launcher, and so that debugging it through the Node debugger adds the browser debug launcher
 * modifier. The launcher factory resolves the task's working directory and environment, converts
 * the task parameters with them, and emits the result once.
 */
package fleet.language.javascript.runv2

import fleet.common.run.api.v2.TaskLauncherParams
import fleet.frontend.debug.v2.debugBackendTaskModifier
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.CliTaskLauncherParamsFactory
import fleet.frontend.run.api.v2.cliTaskType
import fleet.javascript.protocol.BrowserTask
import fleet.javascript.protocol.nodeDebuggerId
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.javascript.common.runv2.DebugBrowserModifierParams
import fleet.plugins.javascript.common.runv2.browserLauncherId
import fleet.plugins.javascript.common.runv2.debugBrowserTaskLauncherModifier
import fleet.plugins.javascript.common.runv2.toLaunchParams
import fleet.util.Either
import kotlinx.coroutines.flow.channelFlow

fun ContributionScope.browserTask() {
  cliTaskType(BrowserTask.TYPE) {
    presenter {
      setIcon(IconKeys.FileTypes.html)
    }
    // The flow sends exactly one element: whatever toLaunchParams returns, mapped so its value is
    // wrapped as browser-launcher parameters.
    CliTaskLauncherParamsFactory { task ->
      channelFlow {
        val params = task.params
        val workingDirectory = getWorkingDir(task)
        val environment = getEnvironment(task)
        send(
          params.toLaunchParams(workingDirectory, environment).map {
            TaskLauncherParams.new(
              launcherId = browserLauncherId,
              params = it
            )
          }
        )
      }
    }
  }

  // When this task is debugged with the Node debugger, the modifiers always succeed and gain a
  // browser launcher modifier that carries the task's URL.
  debugBackendTaskModifier(
    BrowserTask.TYPE,
    nodeDebuggerId
  ) { task, modifiers ->
    Either.value(
      modifiers.withLauncherModifier(
        debugBrowserTaskLauncherModifier,
        DebugBrowserModifierParams(task.params.url)
      )
    )
  }
}
