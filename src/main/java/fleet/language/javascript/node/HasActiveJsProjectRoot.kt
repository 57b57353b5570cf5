package fleet.language.javascript.node

import com.jetbrains.rhizomedb.entities
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isActive
import fleet.plugins.javascript.common.JAVASCRIPT_CONFIGURATOR_ID

/**
 * Checks whether any shared project root with the JavaScript configurator is active.
 */
internal object HasActiveJsProjectRoot : () -> Boolean {
  override fun invoke(): Boolean {
    // Looks up roots by configurator attribute; false when none is registered or none is active.
    return entities(SharedProjectRootEntity.configuratorsAttr, JAVASCRIPT_CONFIGURATOR_ID).any { it.isActive() }
  }
}
