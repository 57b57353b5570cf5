/*
 * Returns the NpmScriptsCompletionProvider object as a config-schema completion provider. It never
 * yields null.
 */
package fleet.language.javascript

import fleet.language.javascript.node.NpmScriptsCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider

internal object NpmScriptsCompletionFactory : () -> ConfigSchemaCompletionProvider? {
    override fun invoke(): ConfigSchemaCompletionProvider? {
      return NpmScriptsCompletionProvider
    }
}
