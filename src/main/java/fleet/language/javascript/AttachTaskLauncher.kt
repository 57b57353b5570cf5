/*
 * Launches the stored run task on its project root when invoked. The coroutine scope it receives
 * is not used.
 */
package fleet.language.javascript

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.run.api.launchRunTask
import fleet.protocol.run.RunTask
import kotlinx.coroutines.CoroutineScope

internal class AttachTaskLauncher(
  private val runTask: RunTask,
  private val projectRoot: SharedProjectRootEntity,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    launchRunTask(runTask, projectRoot)
  }
}
