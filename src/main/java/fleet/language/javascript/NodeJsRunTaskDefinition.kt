/*
 * Configures the Node.js run task. It sets the Node.js file-type icon and derives the schema from
 * the NodeJsTask serializer, titled "Node.js configuration".
 */
package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskBuilder
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.NodeJsTask

internal object NodeJsRunTaskDefinition : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder): Unit {
    task.icon = IconKeys.FileTypes.nodejs
    task.schemaBuilder {
      defineSchemaByClass(NodeJsTask.Companion.serializer()) { "Node.js configuration" }
    }
    }
}
