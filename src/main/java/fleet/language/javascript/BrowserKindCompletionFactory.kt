/*
 * Supplies the completion provider for browser kind values. It returns the same non-null provider
 * object on every call.
 */
package fleet.language.javascript

import fleet.language.javascript.node.BrowserKindCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider

internal object BrowserKindCompletionFactory : () -> ConfigSchemaCompletionProvider? {
    override fun invoke(): ConfigSchemaCompletionProvider? {
      return BrowserKindCompletionProvider
    }
}
