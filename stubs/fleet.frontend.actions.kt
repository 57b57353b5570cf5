// Stand-in for Fleet's actions (fleet.frontend.actions): what an action context says about where it happened.
package fleet.frontend.actions

import fleet.frontend.layout.WindowEntity
import noria.model.ActionContext

val ActionContext.windowEntity: WindowEntity? get() = data["window"] as? WindowEntity
