/*
 * Loads the plug-in's JSON snippet resource, parses it once and contributes the same snippet list
 * to JavaScript, JSX and Flow. The TypeScript ids receive no snippets here.
 */
package fleet.language.javascript

import fleet.frontend.code.snippets.SnippetWithPrefix
import fleet.frontend.code.snippets.readSnippetsFromJson
import fleet.frontend.code.snippets.snippets
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.contribute
import kotlinx.coroutines.CoroutineScope

class JsSnippetsContribution(private val pluginScope: PluginScope) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // If the resource cannot be read, the non-null assertion throws and no snippets are
    // contributed.
    val snippetsJson = pluginScope.readResource("fleet/plugins/javascript/frontend/snippets/snippets.json")!!

    val snippetList: List<SnippetWithPrefix> = readSnippetsFromJson(snippetsJson)

    // All three languages are contributed within one contribution block under the plug-in's scope.
    contribute(pluginScope) {
      snippets(jsId, snippetList)
      snippets(jsxId, snippetList)
      snippets(flowId, snippetList)
    }
  }
}
