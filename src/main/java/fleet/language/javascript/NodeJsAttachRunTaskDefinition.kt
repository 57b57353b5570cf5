/*
 * Configures the attach-to-Node.js run task. It sets the Node.js file-type icon and builds the
 * task's schema from the NodeJsAttachTask serializer, titled "Attach to Node.js process".
 */
package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskBuilder
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.NodeJsAttachTask

internal object NodeJsAttachRunTaskDefinition : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder): Unit {
    task.icon = IconKeys.FileTypes.nodejs
    task.schemaBuilder {
      defineSchemaByClass(NodeJsAttachTask.Companion.serializer()) { "Attach to Node.js process" }
    }
    }
}
