/*
 * Suspending worker that runs addRemoveSettings once each time it is invoked.
 */
package fleet.language.javascript

import fleet.language.javascript.node.addRemoveSettings

object JsSettingsVisibilityWorker : suspend () -> Unit {
  override suspend fun invoke() {
    addRemoveSettings()
  }
}
