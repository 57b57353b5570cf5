/*
 * Checks that loading the plugin and running its workers registers snippet contributions for
 * exactly the js, jsx and flow languages, and that the js snippets include log.
 */
package fleet.language.javascript

import fleet.frontend.code.snippets.SnippetsContribution
import fleet.host.loadPlugin
import fleet.host.runWorkers
import fleet.kernel.plugins.Contributions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JSSnippetsTest {
  @Test
  fun `the snippets resource is registered for js, jsx and flow only`() {
    loadPlugin()
    runWorkers()
    val byLanguage = Contributions.all<SnippetsContribution>().groupBy({ it.languageId }, { it.snippets })
    assertEquals(setOf(jsId, jsxId, flowId), byLanguage.keys)
    // getValue fails if js is absent, last() takes the js contribution listed last, and first
    // throws if it holds no log prefix.
    val log = byLanguage.getValue(jsId).last().first { it.prefix == "log" }
    assertEquals("console.log($1);$0", log.body)
  }
}
