// Stand-in for Fleet's run API (fleet.frontend.run.api): legacy run task types with their schemas, ad-hoc run task
// providers, Run Anything presentations, and launching a legacy run task through the v2 task type of its schema.
package fleet.frontend.run.api

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.compose.theme.ThemeKey
import fleet.frontend.run.api.v2.RunContextBuilder
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.Task
import fleet.frontend.run.api.v2.TaskType
import fleet.frontend.run.api.v2.TaskTypeContribution
import fleet.frontend.run.api.v2.launch
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import fleet.protocol.run.RunTask
import fleet.util.Either
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** The schema of a run task type: its payload decodes with [serializer]. */
class ConfigurationType<out T>(val serializer: KSerializer<*>, val description: String?)

fun <T> defineSchemaByClass(serializer: KSerializer<T>, description: (() -> String)? = null): ConfigurationType<T> =
  ConfigurationType(serializer, description?.invoke())

class RunTaskBuilder(val type: String) {
  var icon: ThemeKey<String>? = null
  var schema: (() -> ConfigurationType<*>?)? = null

  fun schemaBuilder(build: () -> ConfigurationType<*>?) {
    schema = build
  }
}

class RunTaskRegistrar {
  val tasks = mutableListOf<RunTaskBuilder>()

  fun task(type: String, build: RunTaskBuilder.() -> Unit) {
    tasks.add(RunTaskBuilder(type).apply(build))
  }
}

fun ContributionScope.runTasks(tasks: (RunTaskRegistrar) -> Unit) = RunTaskRegistrar().also(tasks).tasks.forEach { register(it) }

data class AdhocRunTaskProviderContribution(val mediaType: MediaType, val provide: suspend (DocumentEntity, Long?) -> RunTask?)

fun ContributionScope.adhocRunTaskProvider(mediaType: MediaType, provide: suspend (DocumentEntity, Long?) -> RunTask?) =
  register(AdhocRunTaskProviderContribution(mediaType, provide))

data class RunAnythingPresentationContribution(val type: String, val present: (RunTask) -> String)

fun ContributionScope.runAnythingPresentation(type: String, present: (RunTask) -> String) =
  register(RunAnythingPresentationContribution(type, present))

/** The v2 task [this] stands for: its payload decoded with the schema registered for its type, under the v2 type of that schema. */
@Suppress("UNCHECKED_CAST")
fun RunTask.toTask(): Task<Any?> {
  val schema = Contributions.all<RunTaskBuilder>().firstOrNull { it.type == type }?.schema?.invoke()
               ?: throw IllegalArgumentException("No schema for run task type $type")
  val serialName = schema.serializer.descriptor.serialName
  val taskType = Contributions.all<TaskTypeContribution<*>>().map { it.builder.type }.firstOrNull { it.serializer.descriptor.serialName == serialName }
                 ?: throw IllegalArgumentException("No task type runs $type tasks")
  return Task(taskType as TaskType<Any?>, Json.decodeFromJsonElement(schema.serializer, payload))
}

data class LaunchedRunTask(val task: RunTask, val launch: List<Either<TaskLauncherParams<*>, TaskError>>)

/** Every legacy run task launched so far; launcher params are recorded, not run. */
val launchedRunTasks = mutableListOf<LaunchedRunTask>()

suspend fun launchRunTask(task: RunTask, projectRoot: SharedProjectRootEntity?): LaunchedRunTask {
  val context = RunContextBuilder().apply {
    projectRoot?.let { put(RunContextKeys.projectRoot, it) }
    (task.workingDirectory ?: task.projectRootEntity)?.let { put(RunContextKeys.taskRoot, it) }
  }.build()
  return LaunchedRunTask(task, launch(task.toTask(), context, task.workingDirectory)).also { launchedRunTasks.add(it) }
}
