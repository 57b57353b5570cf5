package fleet.language.javascript

import fleet.language.javascript.node.addRemoveSettings

object JSPluginLoadClosure24 : suspend () -> Unit {
  override suspend fun invoke() {
    addRemoveSettings()
  }
}
