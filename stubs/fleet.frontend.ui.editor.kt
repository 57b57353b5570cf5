// Stand-in for Fleet's editor breakpoint support (fleet.frontend.ui.editor).
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.workspace.document.LanguageId

private val languageIdAttribute = Attribute<LanguageId>("languageId")

class LanguageBreakpointSupport(val languageId: LanguageId) : Entity {
  companion object : EntityType<LanguageBreakpointSupport>({ LanguageBreakpointSupport(it[languageIdAttribute] as LanguageId) }) {
    val languageIdAttr = languageIdAttribute
  }
}
