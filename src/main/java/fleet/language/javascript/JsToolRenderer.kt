/*
 * Draws a tool's settings by placing JsToolColumnContent in a Column inside the given render
 * context, passing it the tool, the settings location and the matcher.
 */
package fleet.language.javascript

import androidx.compose.foundation.layout.Column

import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.settings.SettingsFileLocation
import fleet.compose.theme.text.TextMatching

import noria.NoriaContext
import noria.StateCell

internal class JsToolRenderer(
  private val tool: ExternalReformatTool
): (NoriaContext, SettingsFileLocation, TextMatching.Matcher, StateCell<Any>) -> Unit {
  override fun invoke(renderContext: NoriaContext, lazyDocument: SettingsFileLocation, matcher: TextMatching.Matcher, withHistory: StateCell<Any>) {
    renderContext.Column(
      content = JsToolColumnContent(tool, lazyDocument, matcher)
    )
  }
}
