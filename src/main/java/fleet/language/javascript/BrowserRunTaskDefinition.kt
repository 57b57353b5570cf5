/*
 * Configures the browser run task. It uses the HTML file icon and a settings schema built from
 * BrowserTask's serializer, titled "Browser configuration".
 */
package fleet.language.javascript

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunTaskBuilder
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.BrowserTask

internal object BrowserRunTaskDefinition : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder): Unit {
    task.icon = IconKeys.FileTypes.html
    task.schemaBuilder {
      defineSchemaByClass(BrowserTask.Companion.serializer()) { "Browser configuration" }
    }
    }
}
