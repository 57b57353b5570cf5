/*
 * Presents npm tasks by setting the npm file-type icon on the presenter, and it does nothing else.
 */
package fleet.language.javascript.runv2

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.TaskPresenterBuilder
import fleet.javascript.protocol.NpmTask
import fleet.util.Either

internal object NpmTaskPresenter : (TaskPresenterBuilder<NpmTask>, Either<*, *>) -> Unit {
  override fun invoke(presenter: TaskPresenterBuilder<NpmTask>, either: Either<*, *>) {
    presenter.setIcon(IconKeys.FileTypes.npm)
  }
}
