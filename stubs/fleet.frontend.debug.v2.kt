// Stand-in for Fleet's debugging of v2 tasks (fleet.frontend.debug.v2): which debugger a task type runs under and how it changes the launch.
package fleet.frontend.debug.v2

import fleet.common.run.api.v2.LauncherModifierId
import fleet.common.run.api.v2.TaskError
import fleet.frontend.run.api.v2.Task
import fleet.frontend.run.api.v2.TaskType
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import fleet.protocol.debug.DebuggerId
import fleet.util.Either

data class LaunchModifiers(val launcherModifiers: List<Pair<LauncherModifierId<*>, Any?>> = emptyList()) {
  fun <P> withLauncherModifier(id: LauncherModifierId<P>, params: P): LaunchModifiers = LaunchModifiers(launcherModifiers + (id to params))
}

class DebugTaskModifierContribution<T>(
  val type: TaskType<T>,
  val debuggerId: DebuggerId,
  val modify: (Task<T>, LaunchModifiers) -> Either<LaunchModifiers, TaskError>,
)

fun <T> ContributionScope.debugBackendTaskModifier(
  type: TaskType<T>,
  debuggerId: DebuggerId,
  modify: (Task<T>, LaunchModifiers) -> Either<LaunchModifiers, TaskError> = { _, modifiers -> Either.value(modifiers) },
) = register(DebugTaskModifierContribution(type, debuggerId, modify))

/** The debugger [task] runs under and the launch modifiers it needs, or null when its type cannot be debugged. */
@Suppress("UNCHECKED_CAST")
fun <T> debugModifiers(task: Task<T>): Pair<DebuggerId, Either<LaunchModifiers, TaskError>>? =
  (Contributions.all<DebugTaskModifierContribution<*>>().firstOrNull { it.type == task.type } as DebugTaskModifierContribution<T>?)
    ?.let { it.debuggerId to it.modify(task, LaunchModifiers()) }
