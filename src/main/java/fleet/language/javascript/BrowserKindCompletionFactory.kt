package fleet.language.javascript

import fleet.language.javascript.node.BrowserKindCompletionProvider
import fleet.schema.frontend.api.ConfigSchemaCompletionProvider

internal object BrowserKindCompletionFactory: Function0<ConfigSchemaCompletionProvider?> {
    override fun invoke(): ConfigSchemaCompletionProvider? {
      return BrowserKindCompletionProvider
    }
}
