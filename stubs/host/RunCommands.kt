// The host's run commands: launch, run-at, run-anything, terminal and attach, done the way Fleet's run UI would.
package fleet.host

import fleet.api.SourcePosition
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.frontend.debug.AttachToProcessHandlerContribution
import fleet.frontend.debug.v2.debugModifiers
import fleet.frontend.run.api.AdhocRunTaskProviderContribution
import fleet.frontend.run.api.RunAnythingPresentationContribution
import fleet.frontend.run.api.launchRunTask
import fleet.frontend.run.api.launchedRunTasks
import fleet.frontend.run.api.terminal.RunTerminalPreprocessorEntity
import fleet.frontend.run.api.terminal.TerminalPreprocessorScope
import fleet.frontend.run.api.toTask
import fleet.frontend.run.api.v2.DocumentTaskProviderContribution
import fleet.frontend.run.api.v2.ProjectRunAnythingProvider
import fleet.frontend.run.api.v2.RunContextBuilder
import fleet.frontend.run.api.v2.launch
import fleet.javascript.backend.startFleetJSBackend
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.findPluginScope
import fleet.language.javascript.JSPlugin
import fleet.protocol.debug.ProcessAttachInfo
import fleet.protocol.run.RunTask
import fleet.util.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import noria.model.ActionContext
import java.io.File

private fun Either<*, *>.show(): String = when (this) {
  is Either.Value -> "$value"
  is Either.Error -> "error: $error"
}

private fun printLaunch(results: List<Either<TaskLauncherParams<*>, TaskError>>) = results.forEach {
  println(if (it is Either.Value) "launcher ${it.value.launcherId.id}: ${it.value.params}" else "error: ${(it as Either.Error).error.message}")
}

private fun printRunTask(task: RunTask) {
  println("run task '${task.name}' (${task.type}) in ${task.workingDirectory ?: task.projectRootEntity}: ${task.payload}")
  Contributions.all<RunAnythingPresentationContribution>().firstOrNull { it.type == task.type }?.let { println("shown as: ${it.present(task)}") }
}

fun projectRootOf(dir: String): SharedProjectRootEntity =
  SharedProjectRootEntity.all().firstOrNull { it.fileAddress == fileAddress(dir) } ?: openProjectRoot(dir)

/** `launch TASK_JSON DIR [--debug]`: the launcher params of a run.json task (`{"type": "npm", ...}`) run in DIR. */
fun launchCommand(taskJson: String, dir: String, debug: Boolean) = runBlocking {
  val json = Json.parseToJsonElement(taskJson).jsonObject
  val type = json["type"]?.jsonPrimitive?.content ?: error("the task has no \"type\"")
  // The task's name is its type, and its payload is the task JSON without "type":
  // {"type":"npm","script":"x"} gives the payload {"script":"x"}.
  val runTask = RunTask(type, type, workingDirectory = fileAddress(dir), payload = JsonObject(json - "type"))
  val task = runTask.toTask()
  println("task: $task")
  if (debug) println(debugModifiers(task)?.let { (debugger, modifiers) -> "debugger ${debugger.id}: ${modifiers.show()}" } ?: "${task.type.id} tasks cannot be debugged")
  printLaunch(launchRunTask(runTask, projectRootOf(dir)).launch)
}

/** `run-at FILE`: the run tasks offered at the caret of FILE (or for the whole file without a caret). */
fun runAtCommand(path: String) = runBlocking {
  val (document, caret) = openDocument(path)
  val legacy = Contributions.all<AdhocRunTaskProviderContribution>().filter { it.mediaType == document.mediaType }
    .mapNotNull { it.provide(document, caret) }
  legacy.forEach(::printRunTask)
  val provided = Contributions.all<DocumentTaskProviderContribution>().filter { document.mediaType in it.mediaTypes }
    .flatMap { it.provide(document, caret?.let(::SourcePosition)).entries }
  for ((descriptor, task) in provided) println("provided task ${descriptor.id}: ${task.title.show()} -> ${task.task.show()}")
  if (legacy.isEmpty() && provided.isEmpty()) println("no run task at the caret")
}

/** `run-anything DIR PATTERN`: what each Run Anything provider offers for project DIR, and the task each entry makes. */
fun runAnythingCommand(dir: String, pattern: String, limit: Int = 20) = runBlocking {
  startFleetJSBackend()
  val root = projectRootOf(dir)
  for (provider in Contributions.all<ProjectRunAnythingProvider>()) {
    if (!provider.appliesTo(root)) {
      println("${provider.title}: not offered for $dir")
      continue
    }
    // Only the first value of the expansion flow is used, and it is taken as empty when the flow
    // emits nothing.
    for (entry in provider.expands(pattern, root, limit).firstOrNull().orEmpty()) {
      for ((descriptor, task) in provider.provides(entry, root).value.tasks) {
        println("${provider.prefix} ${entry.title}: ${descriptor.id} '${task.title.show()}' -> ${task.task.show()}")
        (task.task as? Either.Value)?.let { printLaunch(launch(it.value, RunContextBuilder().also(task.run).build())) }
      }
    }
  }
}

/** `terminal DIR`: the PATH entries the terminal preprocessors prepend for a terminal opened in DIR. */
fun terminalCommand(dir: String) = runBlocking {
  val path = System.getenv("PATH").orEmpty()
  val scope = TerminalPreprocessorScope(fileAddress(dir), mutableMapOf("PATH" to path))
  for (entity in RunTerminalPreprocessorEntity.all()) with(entity.preprocessor) { scope.preprocess() }
  val first = path.split(File.pathSeparator).firstOrNull()
  // The prepended entries are those before the first original entry: PATH a:b becoming c:d:a:b
  // prints c and d.
  val prepended = scope.environment.getValue("PATH").split(File.pathSeparator).takeWhile { it != first }
  println(if (prepended.isEmpty()) "nothing prepended to PATH" else prepended.joinToString("\n") { "PATH += $it" })
}

/** `attach PID [COMMAND_LINE]`: the run task the attach handlers launch for a local process, in the current folder's project. */
fun attachCommand(pid: Int, commandLine: String?) = runBlocking {
  // A root for the working directory is opened only when no project root exists yet.
  if (SharedProjectRootEntity.all().isEmpty()) openProjectRoot(System.getProperty("user.dir"))
  val info = ProcessAttachInfo.LocalProcessAttachInfo(pid, null, commandLine)
  for (contribution in Contributions.all<AttachToProcessHandlerContribution>()) {
    val result = contribution.handler.attach(ActionContext(emptyMap()), info)
    println("attach with ${contribution.debuggerId.id}: ${result.getOrElse { "failed: ${it.message}" }}")
  }
  // Each child job of the plug-in scope is joined before launchedRunTasks is read, so work the
  // handlers started there has finished.
  findPluginScope(JSPlugin).coroutineContext[Job]?.children?.forEach { it.join() }
  for (launched in launchedRunTasks) {
    printRunTask(launched.task)
    printLaunch(launched.launch)
  }
}
