// Stand-in for Fleet's run launcher protocol (fleet.common.run.api.v2): launcher ids, launcher params and task errors.
package fleet.common.run.api.v2

import fleet.util.Either

/** The launcher that runs a task from params of type [P]. */
data class TaskLauncherId<P>(val id: String)

/** A change a launcher applies to its launch, e.g. attaching a debugger, from params of type [P]. */
data class LauncherModifierId<P>(val id: String)

data class TaskError(val message: String)

data class TaskLauncherParams<P>(val launcherId: TaskLauncherId<P>, val params: P) {
  companion object {
    fun <P> new(launcherId: TaskLauncherId<P>, params: P): TaskLauncherParams<P> = TaskLauncherParams(launcherId, params)
  }
}

fun Either.Companion.taskError(message: String): Either<Nothing, TaskError> = error(TaskError(message))
