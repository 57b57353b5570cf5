// Stand-in for Fleet's boringFormatter.indenter: indenting rules and the engine giving each line's indent from them.
package boringFormatter.indenter

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.leafByOffset

enum class IndentType { Indent, Cancel, Skip, LeaveAsIs, SaveRelative }

class IndentingRule(
  val name: String,
  val starts: (SyntaxNode) -> Boolean,
  val startsBefore: Boolean,
  val end: (SyntaxNode) -> SyntaxNode?,
  val endsAfter: Boolean,
  val greedy: (SyntaxNode) -> Boolean,
  val collapsable: Boolean,
  val type: IndentType,
)

class IndentingRulesBuilder {
  internal val rules = mutableListOf<IndentingRule>()
  val cancel = IndentType.Cancel
  val skip = IndentType.Skip
  val leaveAsIs = IndentType.LeaveAsIs
  val saveRelative = IndentType.SaveRelative

  class RuleBuilder {
    private var starts: (SyntaxNode) -> Boolean = { false }
    private var startsBefore = false
    private var end: (SyntaxNode) -> SyntaxNode? = { null }
    private var endsAfter = true
    private var greedy: (SyntaxNode) -> Boolean = { false }
    var collapsable: Boolean = false

    @JvmName("collapse")
    fun setCollapsable(value: Boolean) {
      collapsable = value
    }
    var indentType: IndentType = IndentType.Indent

    /** Lines after [node]'s start are in the range. */
    fun startsAt(node: SyntaxNode.() -> Boolean) { starts = node; startsBefore = false }
    /** The line starting with the node is in the range too. */
    fun startsBeforeToken(node: SyntaxNode.() -> Boolean) { starts = node; startsBefore = true }
    fun endsAfter(node: SyntaxNode.() -> SyntaxNode?) { end = node; endsAfter = true }
    fun endsBefore(node: SyntaxNode.() -> SyntaxNode?) { end = node; endsAfter = false }
    /** When [undone] holds for the start node, the range also takes the blank lines after its end. */
    fun greedy(undone: SyntaxNode.() -> Boolean) { greedy = undone }

    internal fun build(name: String) = IndentingRule(name, starts, startsBefore, end, endsAfter, greedy, collapsable, indentType)
  }

  fun rule(name: String, ruleBuilder: RuleBuilder.() -> Unit) {
    rules.add(RuleBuilder().apply(ruleBuilder).build(name))
  }
}

fun indentingRules(build: IndentingRulesBuilder.() -> Unit): IndenterRulesSet = IndenterRulesSet(IndentingRulesBuilder().apply(build).rules)

private class Span(val rule: IndentingRule, val lo: Long, val hi: Long, val startLine: Int, val endLine: Int) {
  fun contains(o: Span) = lo <= o.lo && o.hi <= hi
}

private class Spans(val root: SyntaxNode, rules: List<IndentingRule>) {
  val text = root.text
  val lineStarts = listOf(0) + text.indices.filter { text[it] == '\n' }.map { it + 1 }
  val leafStarts = root.allNodes().filter { it.firstChild() == null && it.text.isNotBlank() }.map { it.startOffset }.toList()
  val all: List<Span> = root.allNodes().flatMap { node -> rules.filter { it.starts(node) }.mapNotNull { span(it, node) } }.toList()

  fun lineOf(offset: Long): Int = lineStarts.binarySearch(offset.coerceAtMost(text.length.toLong()).toInt()).let { if (it >= 0) it else -it - 2 }

  fun indentAt(line: Int): String {
    var end = lineStarts[line]
    while (end < text.length && (text[end] == ' ' || text[end] == '\t')) end++
    return text.substring(lineStarts[line], end)
  }

  private fun span(rule: IndentingRule, node: SyntaxNode): Span? {
    val lo = if (rule.startsBefore) node.startOffset else node.startOffset + 1
    var hi = rule.end(node)?.let { if (rule.endsAfter) it.endOffset else it.startOffset } ?: Long.MAX_VALUE
    if (hi != Long.MAX_VALUE && rule.greedy(node)) hi = leafStarts.firstOrNull { it >= hi && it > lo } ?: Long.MAX_VALUE
    return if (hi > lo) Span(rule, lo, hi, lineOf(node.startOffset), lineOf(hi)) else null
  }
}

private fun SyntaxNode.allNodes(): Sequence<SyntaxNode> = sequenceOf(this) + children().asSequence().flatMap { it.allNodes() }

class IndenterRulesSet(val rules: List<IndentingRule>) {
  private var cache: Spans? = null

  private fun spans(root: SyntaxNode): Spans = cache?.takeIf { it.root === root } ?: Spans(root, rules).also { cache = it }

  /**
   * The indent of the line holding [offset], [unit] a level; null where the rules leave the line as it is.
   * A blank line gets none unless [onEnter] (a line just made by Enter).
   */
  fun indentOf(offset: Long, root: SyntaxNode, unit: String, onEnter: Boolean): String? {
    val s = spans(root)
    val line = s.lineOf(offset)
    val t = s.lineStarts[line] + s.indentAt(line).length.toLong()
    val blank = t >= s.text.length || s.text[t.toInt()] == '\n'
    if (blank && !onEnter) return ""
    val active = s.all.filter { it.lo <= t && t < it.hi }
    if (active.any { it.rule.type == IndentType.LeaveAsIs }) return null
    active.firstOrNull { it.rule.type == IndentType.SaveRelative }?.let { r ->
      val base = indentOf(s.lineStarts[r.startLine].toLong(), root, unit, false) ?: s.indentAt(r.startLine)
      return base + " ".repeat((s.indentAt(line).length - s.indentAt(r.startLine).length).coerceAtLeast(0))
    }
    if (!blank && (root.leafByOffset(t)?.startOffset ?: t) < s.lineStarts[line]) return null
    val indents = active.filter { it.rule.type == IndentType.Indent }.toMutableList()
    for (skip in active.filter { it.rule.type == IndentType.Skip }) indents.removeAll { it.lo < skip.lo && it.contains(skip) && it.startLine == skip.startLine }
    // Each cancel takes back the innermost indent around it; two cancels around one indent take back that one only.
    val uncancelled = indents.toList()
    for (cancel in active.filter { it.rule.type == IndentType.Cancel }.sortedBy { it.lo }) {
      val target = uncancelled.filter { it.contains(cancel) }.maxWithOrNull(compareBy<Span> { it.lo }.thenByDescending { it.hi }) ?: continue
      indents.removeAll { it.startLine == target.startLine && it.contains(cancel) }
    }
    // Collapsable ranges starting on one line give one level, none on the line where one of them closes.
    val closing = s.all.filter { it.rule.collapsable && it.rule.type == IndentType.Indent && it.hi <= t && it.endLine == line }
    val (collapsed, single) = indents.partition { it.rule.collapsable }
    val level = single.size + collapsed.map { it.startLine }.distinct().count { l -> closing.none { it.startLine == l } }
    return unit.repeat(level)
  }
}
