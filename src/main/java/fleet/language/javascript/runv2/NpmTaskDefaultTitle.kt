/*
 * Default title for npm tasks: it is the same fixed text whatever the context or config.
 */
package fleet.language.javascript.runv2

import fleet.frontend.run.api.v2.NoReceiverContext
import fleet.javascript.protocol.NpmTask
import fleet.schema.common.api.ConfigZipper

internal object NpmTaskDefaultTitle : (NoReceiverContext, ConfigZipper) -> String {
  override fun invoke(context: NoReceiverContext, zipper: ConfigZipper): String {
    return "npm configuration"
  }
}
