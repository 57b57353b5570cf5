/*
 * Registers seven run task kinds, each under the legacy type name stored in its task class
 * companion. Six are registered through definition objects, and Mocha is configured in an inline
 * block.
 */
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

object JsRunTasksContribution : (RunTaskRegistrar) -> Unit {
  override fun invoke(runTasks: RunTaskRegistrar) {
    runTasks.task(NodeJsTask.LEGACY_TYPE, NodeJsRunTaskDefinition)
    runTasks.task(BrowserTask.LEGACY_TYPE, BrowserRunTaskDefinition)
    runTasks.task(NodeJsAttachTask.LEGACY_TYPE, NodeJsAttachRunTaskDefinition)
    runTasks.task(NpmTask.LEGACY_TYPE, NpmRunTaskDefinition)
    runTasks.task(JestTask.LEGACY_TYPE, JestRunTaskDefinition)
    runTasks.task(VitestTask.LEGACY_TYPE, VitestRunTaskDefinition)
    // Mocha gets its icon and its schema builder from MochaTaskSchemaFactory directly. The Jest
    // and browser definitions instead build their schemas from the task class serializer.
    runTasks.task(MochaTask.LEGACY_TYPE) {
      icon = IconKeys.FileTypes.mocha
      schemaBuilder(MochaTaskSchemaFactory)
    }
  }
}
