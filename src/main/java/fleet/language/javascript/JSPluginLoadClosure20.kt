package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskRegistrar
import fleet.javascript.protocol.BrowserTask
import fleet.javascript.protocol.JestTask
import fleet.javascript.protocol.MochaTask
import fleet.javascript.protocol.NodeJsAttachTask
import fleet.javascript.protocol.NodeJsTask
import fleet.javascript.protocol.NpmTask
import fleet.javascript.protocol.VitestTask

object JSPluginLoadClosure20 : (RunTaskRegistrar) -> Unit {
  override fun invoke(runTasks: RunTaskRegistrar) {
    runTasks.task(NodeJsTask.LEGACY_TYPE, JSPluginLoadClosure20x1)
    runTasks.task(BrowserTask.LEGACY_TYPE, JSPluginLoadClosure20x2)
    runTasks.task(NodeJsAttachTask.LEGACY_TYPE, JSPluginLoadClosure20x3)
    runTasks.task(NpmTask.LEGACY_TYPE, JSPluginLoadClosure20x4)
    runTasks.task(JestTask.LEGACY_TYPE, JSPluginLoadClosure20x5)
    runTasks.task(VitestTask.LEGACY_TYPE, JSPluginLoadClosure20x6)
    runTasks.task(MochaTask.LEGACY_TYPE) {
      icon = IconKeys.FileTypes.mocha
      schemaBuilder(JSPluginLoadClosure20x7x1)
    }
  }
}
