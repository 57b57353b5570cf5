// Stand-in for the formatting part of Fleet's fleet.frontend.lang (a language's formatter, line breaker and indenter), written from this plug-in's calls.
package fleet.frontend.lang

import andel.editor.Document
import andel.text.Text
import andel.text.TextRange
import boringFormatter.breaker.ReplaceOp
import boringFormatter.breaker.applyTo
import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

interface LineBreakerAndSpacer {
  fun createLineBreakingAndSpacingOps(editorConfigs: EditorConfigs, text: Text, root: SyntaxNode, range: TextRange): List<ReplaceOp>
}

enum class IndentingMode { ADJUST_ON_ENTER, ADJUST_EXISTING_LINE }

/** What the indenter needs of the text: its indent unit, a tab where lines are tab-indented, else two spaces. */
class IndentingContext(text: CharSequence) {
  val indentUnit: String = if (text.lineSequence().any { it.startsWith('\t') }) "\t" else "  "

  companion object {
    fun from(document: Document): IndentingContext = IndentingContext(document.text.toString())
  }
}

class LineIndent(val indent: String)

interface RangeIndenter {
  /** The indent of the line holding [offset] in the text of [root], or null to leave it as it is. */
  fun indent(offset: Long, root: SyntaxNode, context: IndentingContext, mode: IndentingMode): LineIndent?
}

class BoringFormatter(val lineBreakerAndSpacer: LineBreakerAndSpacer, val indenter: RangeIndenter) {
  /** [text] with its line breaks and spaces set, then each line indented; [parse] gives the tree of a text. */
  fun reformat(text: String, parse: (String) -> SyntaxNode): String {
    val range = TextRange(0, text.length.toLong())
    val spaced = lineBreakerAndSpacer.createLineBreakingAndSpacingOps(EditorConfigs(), Text(text), parse(text), range).applyTo(text)
    val root = parse(spaced)
    val context = IndentingContext(spaced)
    var start = 0L
    val ops = spaced.lines().mapNotNull { line ->
      val from = start.also { start += line.length + 1 }
      val old = line.takeWhile { it == ' ' || it == '\t' }
      indenter.indent(from, root, context, IndentingMode.ADJUST_EXISTING_LINE)?.indent?.takeIf { it != old }?.let { ReplaceOp(from, from + old.length, it) }
    }
    return ops.applyTo(spaced)
  }
}

data class FormatterContribution(val languageId: LanguageId, val formatter: BoringFormatter)

fun ContributionScope.formatter(languageId: LanguageId, formatter: BoringFormatter) = register(FormatterContribution(languageId, formatter))
