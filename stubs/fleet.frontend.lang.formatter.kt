// Stand-in for Fleet's fleet.frontend.lang.formatter: an editor text as the formatting engine reads it.
package fleet.frontend.lang.formatter

import andel.text.Text
import boringFormatter.breaker.TextContent

class FleetTextContent(private val text: Text) : TextContent {
  override fun substring(from: Long, to: Long): String = text.toString().substring(from.toInt(), to.toInt())
}
