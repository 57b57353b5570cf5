// Stand-in for Compose's layouts (androidx.compose.foundation.layout): columns, rows and spacers as UI tree nodes.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.then
import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.UiNode

class ColumnScope(node: UiNode) : NoriaContext(node)

class RowScope(node: UiNode) : NoriaContext(node)

fun NoriaContext.Column(content: (ColumnScope) -> Unit) = content(ColumnScope(emit("Column")))

fun NoriaContext.Row(modifier: Modifier = Modifier, verticalAlignment: Alignment.Vertical? = null, content: (RowScope) -> Unit) =
  content(RowScope(emit("Row", modifier.toString().ifEmpty { null }, verticalAlignment?.name)))

fun NoriaContext.Spacer(modifier: Modifier) {
  emit("Spacer", modifier.toString())
}

/**
 * Only appends a text part, unlike Compose, where this modifier constrains the laid-out height.
 */
fun Modifier.height(height: Dp): Modifier = then("height=$height")

fun Modifier.fillMaxWidth(): Modifier = then("fillMaxWidth")
