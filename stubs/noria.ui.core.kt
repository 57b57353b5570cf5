// Stand-in for noria's UI core (noria.ui.core): collecting an action context for clicks on a component.
package noria.ui.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.then
import noria.model.ActionContext

class ActionContextCollector {
  var context: ActionContext = ActionContext(emptyMap())
}

enum class Initiator { MouseEvent }

fun Modifier.actionContextCollector(collector: ActionContextCollector): Modifier = then("actionContextCollector")
