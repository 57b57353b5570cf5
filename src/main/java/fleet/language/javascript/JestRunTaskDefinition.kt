/*
 * Configures the Jest run task with the Jest file icon and a settings schema generated from
 * JestTask's serializer. Unlike the browser task, the schema gets no title.
 */
package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskBuilder
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.JestTask

internal object JestRunTaskDefinition : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder): Unit {
    task.icon = IconKeys.FileTypes.jest
    task.schemaBuilder {
      defineSchemaByClass(JestTask.Companion.serializer())
    }
    }
}
