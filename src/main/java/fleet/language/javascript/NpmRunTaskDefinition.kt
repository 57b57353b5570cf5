/*
 * Configures the npm run task with the npm file-type icon and a schema built from the NpmTask
 * serializer, titled "npm configuration".
 */
package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskBuilder
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.NpmTask

internal object NpmRunTaskDefinition : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder): Unit {
    task.icon = IconKeys.FileTypes.npm
    task.schemaBuilder {
      defineSchemaByClass(NpmTask.Companion.serializer()) { "npm configuration" }
    }
    }
}
