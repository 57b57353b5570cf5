/*
 * Registers a task provider for JSON documents that offers at most one runnable npm task for a
 * document and location. The task comes from findPackageJsonRunTask and is returned in a map,
 * keyed by the file path or the document uid.
 */
package fleet.language.javascript.runv2

import fleet.api.SourcePosition
import fleet.api.workspace.document.MediaType
import fleet.common.document.getDocumentFileEntity
import fleet.frontend.run.api.v2.ProvidedTask
import fleet.frontend.run.api.v2.Task
import fleet.frontend.run.api.v2.documentTaskProvider
import fleet.javascript.protocol.NpmTask
import fleet.kernel.plugins.ContributionScope
import fleet.language.javascript.findPackageJsonRunTask
import fleet.protocol.run.v2.TaskDescriptor
import fleet.protocol.run.v2.TaskProviderId
import fleet.util.Either

private val jsCurrentFileProviderId: TaskProviderId = TaskProviderId("fleet.javascript/run-current-file")

fun ContributionScope.jsAdhocTaskProvider() {
    documentTaskProvider(
        providerId = jsCurrentFileProviderId,
        mediaTypes = arrayOf(MediaType("text", "json")),
    ) { document, location ->
        val fileAddress = document.getDocumentFileEntity()?.fileAddress
        // Path segments are joined with the default comma-space separator, and a document without
        // a file address falls back to its uid as the key.
        val taskId = TaskDescriptor(fileAddress?.path?.joinToString() ?: document.uid.id)
        // Only a SourcePosition yields an offset; any other location type passes null.
        val task = findPackageJsonRunTask(document, (location as? SourcePosition)?.offset)
        if (task != null) {
            // The found task is wrapped as an NpmTask-typed Task, titled from its scripts, and
            // allows several instances to run at once.
            mapOf(
                taskId to ProvidedTask(
                    task = Either.value(Task.new(NpmTask.TYPE, task)),
                    requirements = emptyMap(),
                    title = Either.value("npm run ${task.scripts}"),
                    tags = Either.value(emptyList<String>()),
                    run = {},
                    multipleRunInstances = true,
                )
            )
        } else {
            // When no task is found, the provider contributes nothing for this document.
            emptyMap()
        }
    }
}
