package fleet.language.javascript

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.RuntimeLogger

/**
 * Calls [RememberObserver.onRemembered] on the remembered value, logging failures instead of rethrowing them.
 */
class ReformatOnSaveHintRememberedNotifier(private val it: Any?) : () -> Unit {
  /**
   * A null value or a non-RememberObserver value fails the cast inside the try. That failure is
   * logged like any other.
   */
  override fun invoke() {
    try {
      (it as RememberObserver).onRemembered()
    }
    catch (throwable: Throwable) {
      RuntimeLogger.logger.error(throwable, "Failed to call onRemembered on $it")
    }
  }
}
