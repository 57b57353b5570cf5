/*
 * Returns the NodeProcessKindCompletionProvider object as a config-schema completion provider. It
 * never returns null, despite the nullable type.
 */
package fleet.language.javascript

import fleet.language.javascript.node.NodeProcessKindCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider

internal object NodeProcessKindCompletionFactory : () -> ConfigSchemaCompletionProvider? {
    override fun invoke(): ConfigSchemaCompletionProvider? {
      return NodeProcessKindCompletionProvider
    }
}
