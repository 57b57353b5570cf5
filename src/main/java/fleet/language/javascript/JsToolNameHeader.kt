/*
 * Renders an external tool's name as header3 text inside a row, wrapped in Noria enter and exit
 * scope markers. The row must be a NoriaContext, or the cast throws.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.RowScope
import fleet.common.code.formatter.ExternalReformatTool
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext
import noria.impl.RTenterScope
import noria.impl.RTexitScope

internal class JsToolNameHeader(private val tool: ExternalReformatTool) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    val context = row as NoriaContext
    RTenterScope(context, 1)
    context.UiText(tool.toolName, style = TextStyleKeys.header3)
    RTexitScope(context)
  }
}
