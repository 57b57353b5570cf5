// Stand-in for noria's event handling (noria.ui.events): the scope an event handler runs in.
package noria.ui.events

import noria.model.ActionContext
import noria.ui.core.ActionContextCollector
import noria.ui.core.Initiator

class HandlerScope(private val collector: ActionContextCollector, initiator: Initiator) {
  val actionContext: ActionContext get() = collector.context
}
