// Stand-in for Fleet's run API v2 (fleet.frontend.run.api.v2): task types and their launcher params, the run context,
// document task providers and Run Anything providers, written from this plug-in's calls.
package fleet.frontend.run.api.v2

import fleet.api.FileAddress
import fleet.api.FsApi
import fleet.api.fileAttributesOrNull
import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.common.run.api.v2.taskError
import fleet.common.topology.Filesystem
import fleet.compose.theme.ThemeKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import fleet.protocol.run.v2.TaskDescriptor
import fleet.protocol.run.v2.TaskProviderId
import fleet.schema.common.api.ConfigZipper
import fleet.util.Either
import fleet.util.async.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.KSerializer

/** A kind of task; its params are decoded with [serializer]. */
data class TaskType<T>(val id: String, val serializer: KSerializer<T>)

class Task<T>(val type: TaskType<T>, val params: T) {
  override fun toString(): String = "${type.id} $params"

  companion object {
    fun <T> new(type: TaskType<T>, params: T): Task<T> = Task(type, params)
  }
}

/** A task about to launch: its params with the working directory and environment it runs in. */
class LaunchedTask<T>(val params: T, val workingDir: FileAddress, val environment: Map<String, String>)

open class RunContextKey<V>(val name: String)

object RunContextKeys {
  val taskRoot = RunContextKey<FileAddress>("taskRoot")
  val taskRootFs = RunContextKey<Filesystem>("taskRootFs")
  val projectRoot = RunContextKey<SharedProjectRootEntity>("projectRoot")

  /** The project root holding the task root that has the configurator [configuratorId]. */
  data class DerivedProjectRoot(val configuratorId: String) : RunContextKey<SharedProjectRootEntity>("projectRoot[$configuratorId]")
}

/** What a run knows; the task root, its file system and derived project roots follow from what was put. */
class RunContext(private val values: Map<RunContextKey<*>, Any?>) {
  @Suppress("UNCHECKED_CAST")
  operator fun <V> get(key: RunContextKey<V>): V? = (values[key] ?: when (key) {
    RunContextKeys.taskRoot -> get(RunContextKeys.projectRoot)?.fileAddress
    RunContextKeys.taskRootFs -> get(RunContextKeys.taskRoot)?.let { Filesystem.lookup(it.hostId) }
    is RunContextKeys.DerivedProjectRoot -> get(RunContextKeys.taskRoot)?.path?.joinToString()?.let { root ->
      SharedProjectRootEntity.all().filter { key.configuratorId in it.configurators && "$root/".startsWith("${it.fileAddress.path.joinToString()}/") }
        .maxByOrNull { it.fileAddress.path.joinToString().length }
    }
    else -> null
  }) as V?
}

class RunContextBuilder {
  private val values = mutableMapOf<RunContextKey<*>, Any?>()

  fun <V> put(key: RunContextKey<V>, value: V) {
    values[key] = value
  }

  fun build(): RunContext = RunContext(values)
}

class Requirement<V>(val key: RunContextKey<*>, val optional: Boolean)

object NoReceiverContext

open class LaunchScope(private val context: RunContext) {
  @Suppress("UNCHECKED_CAST")
  fun <V> getValue(requirement: Requirement<V>): V =
    (context[requirement.key] ?: if (requirement.optional) null else error("No ${requirement.key.name} in the run context")) as V

  fun getWorkingDir(task: LaunchedTask<*>): FileAddress = task.workingDir

  fun getEnvironment(task: LaunchedTask<*>): Map<String, String> = task.environment
}

typealias LaunchFlow<P> = Flow<Either<TaskLauncherParams<P>, TaskError>>

class TaskLauncherParamsFactory<T, P>(val create: suspend LaunchScope.(LaunchedTask<T>) -> LaunchFlow<P>)

/** A factory for a task run as a command line: it fails when the working directory is missing. */
fun <T, P> TaskTypeBuilder<T>.CliTaskLauncherParamsFactory(create: suspend LaunchScope.(LaunchedTask<T>) -> LaunchFlow<P>) =
  TaskLauncherParamsFactory<T, P> { task ->
    val dir = (Filesystem.lookup(task.workingDir.hostId) as FsApi?)?.fileAttributesOrNull(task.workingDir.path)
    if (dir?.isDirectory == true) create(task) else flowOf(Either.taskError("Working directory ${task.workingDir} does not exist"))
  }

class TaskPresenterBuilder<T> {
  var iconKey: ThemeKey<String>? = null

  fun setIcon(key: ThemeKey<String>) {
    iconKey = key
  }
}

class TaskTypeBuilder<T>(val type: TaskType<T>) {
  var title: (NoReceiverContext.(ConfigZipper) -> String)? = null
  var presenter: (TaskPresenterBuilder<T>.(Either<*, *>) -> Unit)? = null

  fun defaultTitle(title: NoReceiverContext.(ConfigZipper) -> String) {
    this.title = title
  }

  fun presenter(present: TaskPresenterBuilder<T>.(Either<*, *>) -> Unit) {
    presenter = present
  }

  fun <V> required(key: RunContextKey<V>): Requirement<V> = Requirement(key, false)

  fun <V> optional(key: RunContextKey<V>): Requirement<V?> = Requirement(key, true)
}

class TaskTypeContribution<T>(val builder: TaskTypeBuilder<T>, val factory: TaskLauncherParamsFactory<T, *>)

fun <T> ContributionScope.taskType(type: TaskType<T>, build: TaskTypeBuilder<T>.() -> TaskLauncherParamsFactory<T, *>) =
  TaskTypeBuilder(type).let { register(TaskTypeContribution(it, it.build())) }

fun <T> ContributionScope.cliTaskType(type: TaskType<T>, build: TaskTypeBuilder<T>.() -> TaskLauncherParamsFactory<T, *>) = taskType(type, build)

/** The launcher params the registered type of [task] makes in [context], run in [workingDir] (the task root by default). */
@Suppress("UNCHECKED_CAST")
suspend fun <T> launch(task: Task<T>, context: RunContext, workingDir: FileAddress? = null): List<Either<TaskLauncherParams<*>, TaskError>> {
  val type = Contributions.all<TaskTypeContribution<*>>().firstOrNull { it.builder.type == task.type } as TaskTypeContribution<T>?
             ?: return listOf(Either.taskError("Unknown task type ${task.type.id}"))
  val dir = workingDir ?: context[RunContextKeys.taskRoot] ?: return listOf(Either.taskError("No task root"))
  return type.factory.create(LaunchScope(context), LaunchedTask(task.params, dir, emptyMap())).toList()
}

class ProvidedTask(
  val task: Either<Task<*>, String>,
  val requirements: Map<RunContextKey<*>, Any?>,
  val title: Either<String, String>,
  val tags: Either<List<String>, String>,
  val run: (RunContextBuilder) -> Unit,
  val multipleRunInstances: Boolean = false,
)

class TasksSubscription(val tasks: Map<TaskDescriptor, ProvidedTask>, val updates: Flow<Map<TaskDescriptor, ProvidedTask>>)

data class DocumentTaskProviderContribution(
  val providerId: TaskProviderId,
  val mediaTypes: List<MediaType>,
  val provide: suspend (DocumentEntity, Any?) -> Map<TaskDescriptor, ProvidedTask>,
)

fun ContributionScope.documentTaskProvider(
  providerId: TaskProviderId,
  mediaTypes: Array<MediaType>,
  provide: suspend (DocumentEntity, Any?) -> Map<TaskDescriptor, ProvidedTask>,
) = register(DocumentTaskProviderContribution(providerId, mediaTypes.toList(), provide))

interface ExpandedGroup {
  interface Entry {
    val title: String
  }
}

object RunAnythingLookupScope

class ProjectRunAnythingProvider(
  val prefix: String,
  val icon: ThemeKey<String>?,
  val title: String?,
  val appliesTo: (SharedProjectRootEntity) -> Boolean,
  val expands: (String, SharedProjectRootEntity, Int) -> Flow<List<ExpandedGroup.Entry>>,
  val provides: (ExpandedGroup.Entry, SharedProjectRootEntity) -> Resource<TasksSubscription>,
)

class ProjectRunAnythingProviderBuilder<E : ExpandedGroup.Entry>(private val prefix: String) {
  var icon: ThemeKey<String>? = null
  var title: String? = null
  private var applies: NoReceiverContext.(SharedProjectRootEntity) -> Boolean = { true }
  private var expand: RunAnythingLookupScope.(String, SharedProjectRootEntity, Int) -> Flow<List<E>> = { _, _, _ -> flowOf(emptyList()) }

  fun appliesTo(applies: NoReceiverContext.(SharedProjectRootEntity) -> Boolean) {
    this.applies = applies
  }

  fun expands(expand: RunAnythingLookupScope.(String, SharedProjectRootEntity, Int) -> Flow<List<E>>) {
    this.expand = expand
  }

  @Suppress("UNCHECKED_CAST")
  fun provides(provide: (E, SharedProjectRootEntity) -> Resource<TasksSubscription>) = ProjectRunAnythingProvider(
    prefix, icon, title, { NoReceiverContext.applies(it) }, { p, root, limit -> RunAnythingLookupScope.expand(p, root, limit) },
    { entry, root -> provide(entry as E, root) })
}

fun <E : ExpandedGroup.Entry> ContributionScope.projectRunAnythingProvider(
  prefix: String,
  entrySerializer: KSerializer<E>,
  build: (ProjectRunAnythingProviderBuilder<E>) -> ProjectRunAnythingProvider,
) = register(build(ProjectRunAnythingProviderBuilder(prefix)))
