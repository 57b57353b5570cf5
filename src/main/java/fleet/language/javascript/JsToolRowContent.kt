/*
 * Shows one line of plain text naming the tool; a toolName of "Foo" displays "Foo Formatter".
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.AnnotatedString

import fleet.common.code.formatter.ExternalReformatTool
import fleet.compose.theme.components.UiText

internal class JsToolRowContent(
  private val tool: ExternalReformatTool,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    with(row) {
      UiText(AnnotatedString("${tool.toolName} Formatter"))
    }
  }
}
