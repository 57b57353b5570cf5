/*
 * Writes a hint into a themed annotated string: secondary-colored text followed by a clickable
 * link that opens the host-level "reformat on save" formatter setting. The window is looked up
 * from the action context only when the link is clicked. Navigation then runs in a coroutine
 * launched in the JS plugin's scope, so the click handler returns without waiting for it.
 */
package fleet.language.javascript

import androidx.compose.ui.text.LinkAnnotation
import fleet.common.code.formatter.FormatterSettingsKeys
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.components.ThemedAnnotatedStringBuilder
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.actions.windowEntity
import fleet.frontend.code.formatter.api.reformatOnSave
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.settingsViewType
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.launch
import noria.ui.core.ActionContextCollector
import noria.ui.core.Initiator
import noria.ui.events.HandlerScope

internal class ReformatOnSaveHint(private val actionContextCollector: ActionContextCollector) : (ThemedAnnotatedStringBuilder) -> Unit {
  override fun invoke(hint: ThemedAnnotatedStringBuilder) {
    // The trailing no-break space keeps "enable" on the same line as the link text appended next.
    hint.text("To run on save, enable\u00a0", color = hint.theme.get(ThemeKeys.textSecondary))
    hint.link("Code \u2013 Reformat on save", linkAnnotation = LinkAnnotation.Clickable("link") {
      // Read inside the click callback, so the window entity comes from the action context at
      // click time, not when the hint was built. The initiator is a mouse event because only a
      // click reaches this code.
      val windowEntity = HandlerScope(actionContextCollector, Initiator.MouseEvent).actionContext.windowEntity
      // Opens the "reformat on save" setting in the settings view of the clicked window
      JSPlugin.findPluginScope().launch {
        navigate(
          settingsViewType,
          SettingsNavigationTarget.LocationAndSettingsKey(FormatterSettingsKeys.reformatOnSave.key, SettingsLocation.HOST),
          ShowOpts(windowEntity = windowEntity),
        )
      }
    })
  }
}
