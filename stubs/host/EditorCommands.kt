// The host's editor commands: highlight, semantic, structure, folding, brace, comment, type and enter, through what the plug-in registered for a file's language.
package fleet.host

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.Document
import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret
import andel.text.Text
import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafRight
import fleet.common.document.DocumentEntity
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistBuilder
import fleet.frontend.editor.typing.TypingAssistPropagationResult
import fleet.frontend.editor.typing.TypingAssistsContribution
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.CommenterContribution
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.SemanticHighlightingMapperContribution
import fleet.frontend.lang.SyntaxHighlighterContribution
import fleet.frontend.lang.commenter.BlockComment
import fleet.frontend.lang.commenter.LineComment
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.parse
import fleet.kernel.plugins.Contributions
import kotlinx.coroutines.runBlocking

fun treeOf(document: DocumentEntity): SyntaxNode =
  parse(document.languageId, document.text)?.root() ?: error("no parser for ${document.languageId}")

fun SyntaxNode.descendants(): Sequence<SyntaxNode> = sequenceOf(this) + children().asSequence().flatMap { it.descendants() }

private fun SyntaxNode.range() = "[$startOffset,$endOffset)"

/** Each leaf the registered highlighter gives a key: range, text, key. */
fun highlight(path: String): List<String> {
  val (document, _) = openDocument(path)
  val highlighter = Contributions.all<SyntaxHighlighterContribution>().last { it.languageId == document.languageId }.highlighter
  return treeOf(document).descendants().filter { it.firstChild() == null }.mapNotNull { leaf ->
    highlighter(leaf)?.let { "${leaf.range()} ${leaf.text}\t${it.name}" }
  }.toList()
}

/** Each backend key with the name of the key the mapper registered for [languageId] gives it, or `-`. */
fun semantic(languageId: LanguageId, keys: List<String>): List<String> {
  val mapper = Contributions.all<SemanticHighlightingMapperContribution>().lastOrNull { it.languageId == languageId }?.mapper
  return keys.map { "$it\t${mapper?.map(it)?.name ?: "-"}" }
}

/** Each node with a presentation, indented by its presentable ancestors, with its icon. */
fun structure(path: String): List<String> {
  val (document, _) = openDocument(path)
  val aspects = nodeAspects()
  val lines = mutableListOf<String>()
  fun visit(node: SyntaxNode, depth: Int) {
    val aspect = aspects.aspect(PresentableNodeAspect.Id, node.type)
    val shown = aspect?.presentation(node)
    shown?.let { lines.add("  ".repeat(depth) + "$it\t${aspect.icon(node)?.id ?: "-"}") }
    node.children().forEach { visit(it, if (shown != null) depth + 1 else depth) }
  }
  visit(treeOf(document), 0)
  return lines
}

fun folding(path: String): List<String> {
  val (document, _) = openDocument(path)
  val aspects = nodeAspects()
  return treeOf(document).descendants().mapNotNull { node ->
    aspects.aspect(FoldableNodeAspect.Id, node.type)?.fold(node)?.let { "[${it.range.start},${it.range.end}) ${node.type}\t${it.placeholder}" }
  }.toList()
}

/** The brace at (or just before) the caret, its pair among its siblings, and whether typing it there suggests its pair. */
fun brace(path: String): List<String> {
  val (document, caret) = openDocument(path)
  val root = treeOf(document)
  val aspects = nodeAspects()
  val offset = caret ?: error("no $CARET in $path")
  val leaf = listOf(offset, offset - 1).mapNotNull { root.leafByOffset(it) }.firstOrNull { aspects.aspect(BraceNodeAspect.Id, it.type) != null }
    ?: return listOf("no brace at the caret")
  val aspect = aspects.aspect(BraceNodeAspect.Id, leaf.type)!!
  val siblings = generateSequence(leaf.nextSibling()) { it.nextSibling() } + generateSequence(leaf.prevSibling()) { it.prevSibling() }
  val pair = siblings.firstOrNull { aspect.isPairedNode(it) }
  return listOfNotNull(
    "${leaf.text} ${leaf.range()} ${leaf.type}\t" + (pair?.let { "pairs with ${it.text} ${it.range()}" } ?: "unpaired"),
    leaf.leafRight()?.let { "suggest closing before ${it.type}: ${aspect.shouldSuggestClosing(it)}" },
  )
}

/** The text with a comment toggled on the caret's line, by the commenter the context commenter picks there. */
fun comment(path: String): String {
  val (document, caret) = openDocument(path)
  val text = document.text
  val lineStart = text.lastIndexOf('\n', (caret ?: 0L).toInt() - 1) + 1
  val lineEnd = text.indexOf('\n', lineStart).let { if (it < 0) text.length else it }
  val line = text.substring(lineStart, lineEnd)
  val indent = line.takeWhile { it == ' ' || it == '\t' }
  val body = line.substring(indent.length).trimEnd()
  val leaf = treeOf(document).leafByOffset((lineStart + indent.length).toLong()) ?: error("empty document")
  val context = Contributions.all<CommenterContribution>().last { it.languageId == document.languageId }.commenter
  val toggled = when (val style = context.getCommenter(leaf).style) {
    is LineComment ->
      if (body.startsWith(style.prefix)) body.removePrefix(style.prefix).removePrefix(" ") else "${style.prefix} $body"
    is BlockComment ->
      if (body.startsWith(style.prefix) && body.endsWith(style.suffix)) body.removeSurrounding(style.prefix, style.suffix).trim()
      else "${style.prefix} $body ${style.suffix}"
    else -> error("unknown comment style $style")
  }
  return text.substring(0, lineStart) + indent + toggled + text.substring(lineEnd)
}

/** Runs the document language's assists of [kind] for [typed]; when none stops, [typed] goes in at the caret. */
private fun keystroke(text: String, caret: Long, document: DocumentEntity, typed: String, kind: Class<out TypingAssistBuilder>): Pair<String, Long> {
  val editor = TransientEditor(Document(Text(text), document.languageId), listOf(Caret(CaretPosition(caret))))
  val assists = Contributions.all<TypingAssistsContribution>().filter { it.languageId == document.languageId }.flatMap { it.assists.assists }
  val stopped = runBlocking {
    assists.filter { kind.isInstance(it) && (it as? TypingAssistBuilder.Character)?.chars?.contains(typed) != false }.any { assist ->
      assist.handler?.invoke(editor, TypingAssistArgument(typed)) == TypingAssistPropagationResult.Stop
    }
  }
  if (!stopped) editor.insertBeforeCaret(typed)
  return editor.document.text.toString() to editor.currentCaret.offset
}

private fun withCaret(text: String, caret: Long) = text.substring(0, caret.toInt()) + CARET + text.substring(caret.toInt())

/** The text after typing [typed] char by char at the caret. */
fun type(path: String, typed: String): String {
  val (document, caret) = openDocument(path)
  var state = document.text to (caret ?: 0L)
  for (c in typed) state = keystroke(state.first, state.second, document, c.toString(), TypingAssistBuilder.Character::class.java)
  return withCaret(state.first, state.second)
}

/** The text after Enter at the caret. */
fun enter(path: String): String {
  val (document, caret) = openDocument(path)
  val (text, offset) = keystroke(document.text, caret ?: 0L, document, "\n", TypingAssistBuilder.Enter::class.java)
  return withCaret(text, offset)
}
