/*
 * Applicability test for run-anything providers: it is true when the JavaScript configurator ID is
 * among the project root's configurators.
 */
package fleet.language.javascript.runv2

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.run.api.v2.NoReceiverContext
import fleet.plugins.javascript.common.JAVASCRIPT_CONFIGURATOR_ID

internal object IsJsProjectRoot : (NoReceiverContext, SharedProjectRootEntity) -> Boolean {
  override fun invoke(context: NoReceiverContext, projectRoot: SharedProjectRootEntity): Boolean =
    JAVASCRIPT_CONFIGURATOR_ID in projectRoot.configurators
}
