package fleet.language.javascript

import fleet.language.javascript.node.BrowserKindCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider

@Suppress("UNCHECKED_CAST")
internal object JSPluginLoadClosure15: Function0<ConfigSchemaCompletionProvider?> {
    override fun invoke(): ConfigSchemaCompletionProvider? {
      return BrowserKindCompletionProvider
    }
}
