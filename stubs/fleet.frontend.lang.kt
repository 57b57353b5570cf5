// Stand-in for Fleet's fleet.frontend.lang (parsers, node aspects registry, document trees, formatter, line breaker and indenter), written from this plug-in's calls.
package fleet.frontend.lang

import andel.editor.Document
import andel.text.Text
import andel.text.TextRange
import boringFormatter.breaker.ReplaceOp
import boringFormatter.breaker.applyTo
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import fleet.ast.WhitespaceNodeAspect
import fleet.com.intellij.psi.TokenType.WHITE_SPACE
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.document.DocumentEntity
import fleet.compose.theme.ThemeKey
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.commenter.ContextCommenter
import fleet.frontend.lang.quoteHandler.QuoteHandler
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import noria.model.components.editor.SuggestClosing
import noria.model.components.editor.TextAttributesKey

interface Parser {
  fun parse(text: String): SyntaxNode
}

data class ParserContribution(val languageId: LanguageId, val parser: Parser)

fun ContributionScope.parser(languageId: LanguageId, parser: Parser) = register(ParserContribution(languageId, parser))

/** The parser registered for [languageId]. */
fun parserOf(languageId: LanguageId?): Parser? = Contributions.all<ParserContribution>().lastOrNull { it.languageId == languageId }?.parser

/** The tree the parser registered for [languageId] makes of [text]. */
fun parse(languageId: LanguageId?, text: String): AST? = parserOf(languageId)?.let { AST(it.parse(text)) }

/** A document's syntax at an offset: the tree of its current text in its language. */
class DocumentSyntax(private val languageId: LanguageId?, private val text: String) {
  fun getActualAst(): AST? = parse(languageId, text)
}

fun DocumentEntity.syntaxAtOffset(offset: Long): DocumentSyntax? = languageId?.let { DocumentSyntax(it, text) }

data class CommenterContribution(val languageId: LanguageId, val commenter: ContextCommenter)

fun ContributionScope.commenter(languageId: LanguageId, commenter: ContextCommenter) = register(CommenterContribution(languageId, commenter))

data class QuoteHandlersContribution(val languageId: LanguageId, val handlers: List<QuoteHandler>)

fun ContributionScope.quoteHandlers(languageId: LanguageId, vararg handlers: QuoteHandler) =
  register(QuoteHandlersContribution(languageId, handlers.toList()))

data class SyntaxHighlighterContribution(val languageId: LanguageId, val highlighter: (SyntaxNode) -> TextAttributesKey?)

fun ContributionScope.syntaxHighlighter(languageId: LanguageId, highlighter: (SyntaxNode) -> TextAttributesKey?) =
  register(SyntaxHighlighterContribution(languageId, highlighter))

/** Maps the backend's highlighting keys (by name) to the language's editor scheme keys. */
interface SemanticHighlightingMapper {
  fun map(backendKey: String): TextAttributesKey?
}

data class SemanticHighlightingMapperContribution(val languageId: LanguageId, val mapper: SemanticHighlightingMapper)

fun ContributionScope.semanticHighlightingMapper(languageId: LanguageId, mapper: SemanticHighlightingMapper) =
  register(SemanticHighlightingMapperContribution(languageId, mapper))

// Node aspects: per element type, what the editor knows about a node.
interface AspectId<T>

data class NodeAspectKey<T>(val id: AspectId<T>, val nodeType: Any)

class AspectsRegistrar {
  private val factories = LinkedHashMap<NodeAspectKey<*>, () -> Any?>()

  fun <T> register(key: NodeAspectKey<T>, factory: () -> T) {
    factories[key] = factory
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> aspect(id: AspectId<T>, nodeType: Any): T? = factories[NodeAspectKey(id, nodeType)]?.invoke() as T?

  @Suppress("UNCHECKED_CAST")
  fun <T> aspectMap(id: AspectId<T>): Map<Any, T> =
    factories.filterKeys { it.id == id }.entries.associate { (k, f) -> k.nodeType to f() as T }
}

data class NodeAspectsContribution(val body: (AspectsRegistrar) -> Unit)

fun ContributionScope.nodeAspects(body: (AspectsRegistrar) -> Unit) = register(NodeAspectsContribution(body))

/** Every node aspect registered so far, the host's own (white space) first. */
fun nodeAspects(): AspectsRegistrar = AspectsRegistrar().also { r ->
  r.register(NodeAspectKey(WhitespaceNodeAspect.Id, WHITE_SPACE)) { object : WhitespaceNodeAspect {} }
  Contributions.all<NodeAspectsContribution>().forEach { it.body(r) }
}

fun <T> getAspectMap(id: AspectId<T>): Map<Any, T> = nodeAspects().aspectMap(id)

interface WordNodeAspect {
  companion object Id : AspectId<WordNodeAspect>
}

interface ValueNodeAspect {
  companion object Id : AspectId<ValueNodeAspect>
}

object BaseStringValueNodeAspect : ValueNodeAspect

interface PresentableNodeAspect {
  companion object Id : AspectId<PresentableNodeAspect>

  /** What the structure view shows for [node], or null when it shows nothing. */
  fun presentation(node: SyntaxNode): String?

  fun icon(node: SyntaxNode): ThemeKey<String>?
}

interface EmbeddedLangNodeAspect {
  companion object Id : AspectId<EmbeddedLangNodeAspect>

  val languageId: LanguageId
  val indenter: RangeIndenter
  val boringFormatter: BoringFormatter
}

interface BraceNodeAspect {
  companion object Id : AspectId<BraceNodeAspect>

  val nodeType: Any
  val pairedNodeType: Any

  fun isPairedNode(node: SyntaxNode): Boolean

  /** Whether typing this brace before [node] should also insert its pair. */
  fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing
}

interface SimpleBraceNodeAspect : BraceNodeAspect {
  override fun isPairedNode(node: SyntaxNode): Boolean = node.type == pairedNodeType
}

enum class NodeIndentGuideType { Regular, Declaration, None }

data class Fold(val range: TextRange, val placeholder: String)

interface FoldableNodeAspect {
  companion object Id : AspectId<FoldableNodeAspect>

  fun fold(node: SyntaxNode): Fold?
}

private fun SyntaxNode.spansLines(from: SyntaxNode, to: SyntaxNode) =
  text.subSequence((from.startOffset - startOffset).toInt(), (to.endOffset - startOffset).toInt()).contains('\n')

/** A block between two brace children, folded to `{...}` when it spans lines. */
open class BaseBraceBlock(val lBrace: Any, val rBrace: Any, val type: NodeIndentGuideType) : FoldableNodeAspect {
  override fun fold(node: SyntaxNode): Fold? {
    val l = node.children().firstOrNull { it.type == lBrace } ?: return null
    val r = node.children().lastOrNull { it.type == rBrace } ?: return null
    return if (node.spansLines(l, r)) Fold(TextRange(l.startOffset, r.endOffset), "${l.text}...${r.text}") else null
  }
}

/** A list between braces, folded like a block when it holds an element (not a comma, white space or comment). */
open class ListBlock(
  lBrace: Any,
  rBrace: Any,
  val comma: Any,
  type: NodeIndentGuideType,
  val isWhitespace: (SyntaxNode) -> Boolean,
  val isComment: (SyntaxNode) -> Boolean,
) : BaseBraceBlock(lBrace, rBrace, type) {
  override fun fold(node: SyntaxNode): Fold? =
    super.fold(node)?.takeIf {
      node.children().any { it.type != lBrace && it.type != rBrace && it.type != comma && !isWhitespace(it) && !isComment(it) }
    }
}

/** A node folded whole to `start placeholder end` when it spans lines. */
class MultilineNodeFolding(val start: String, val placeholder: String?, val end: String) : FoldableNodeAspect {
  override fun fold(node: SyntaxNode): Fold? =
    if (node.text.contains('\n')) Fold(TextRange(node.startOffset, node.endOffset), start + (placeholder ?: "...") + end) else null
}

val multilineClikeCommentFolding: FoldableNodeAspect = MultilineNodeFolding("/*", null, "*/")

val javaDocCommentFolding: FoldableNodeAspect = MultilineNodeFolding("/**", null, "*/")

fun AspectsRegistrar.registerDefaultBlock(nodeType: Any, block: () -> BaseBraceBlock) =
  register(NodeAspectKey(FoldableNodeAspect.Id, nodeType), block)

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

/** The formatter registered for [languageId]. */
fun formatterOf(languageId: LanguageId?): BoringFormatter? = Contributions.all<FormatterContribution>().lastOrNull { it.languageId == languageId }?.formatter
