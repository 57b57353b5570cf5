// Stand-in for Fleet's fleet.frontend.editor.typing (typing assists: named handlers run in order on a transient editor), written from this plug-in's calls.
package fleet.frontend.editor.typing

import andel.editor.TransientEditor
import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

enum class TypingAssistPropagationResult { Continue, Stop }

/** What the user typed: a char, or "\n" for Enter. */
data class TypingAssistArgument(val typed: String)

typealias TypingAssistHandler = suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult

/** One named assist; runs before the typed text goes in, and stops the next ones (and the plain insert) by [stopPropagation]. */
sealed class TypingAssistBuilder(val name: String) {
  val continuePropagation = TypingAssistPropagationResult.Continue
  val stopPropagation = TypingAssistPropagationResult.Stop
  var handler: TypingAssistHandler? = null
    protected set

  class Character(name: String) : TypingAssistBuilder(name) {
    /** The chars it acts on; null for any. */
    var chars: String? = null
      private set

    fun typed(chars: String?, handler: TypingAssistHandler) {
      this.chars = chars
      this.handler = handler
    }
  }

  class Enter(name: String) : TypingAssistBuilder(name) {
    fun handle(handler: TypingAssistHandler) {
      this.handler = handler
    }
  }
}

class TypingAssistsBuilder {
  val assists: MutableList<TypingAssistBuilder> = mutableListOf()

  fun char(name: String, body: TypingAssistBuilder.Character.() -> Unit) {
    assists.add(TypingAssistBuilder.Character(name).apply(body))
  }

  fun char_(name: String, handler: TypingAssistHandler) = char(name) { typed(null, handler) }

  fun enter(name: String, body: TypingAssistBuilder.Enter.() -> Unit) {
    assists.add(TypingAssistBuilder.Enter(name).apply(body))
  }
}

fun assists(body: TypingAssistsBuilder.() -> Unit): TypingAssistsBuilder = TypingAssistsBuilder().apply(body)

data class TypingAssistsContribution(val languageId: LanguageId, val assists: TypingAssistsBuilder)

fun ContributionScope.typingAssists(languageId: LanguageId, assists: TypingAssistsBuilder) =
  register(TypingAssistsContribution(languageId, assists))
