// Stand-in for Fleet's boringFormatter.breaker: spacer and line-break rules and the session applying them between neighbouring nodes.
package boringFormatter.breaker

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafRight
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.lastLeaf

typealias NodePair = (SyntaxNode, SyntaxNode) -> Boolean

enum class SpacerType { Zero, One, ZeroOrOne }

class SpacerRule(val name: String, val type: SpacerType, val applies: NodePair)

class SpacerRulesSet(val rules: List<SpacerRule>)

class SpacerRulesBuilder {
  internal val rules = mutableListOf<SpacerRule>()

  class RuleBuilder {
    internal var applies: NodePair = { _, _ -> false }
    fun on(predicate: NodePair) { applies = predicate }
  }

  fun rule(name: String, type: SpacerType, ruleBuilder: RuleBuilder.() -> Unit) {
    rules.add(SpacerRule(name, type, RuleBuilder().apply(ruleBuilder).applies))
  }
}

fun spacerRules(build: SpacerRulesBuilder.() -> Unit): SpacerRulesSet = SpacerRulesSet(SpacerRulesBuilder().apply(build).rules)

/** How many line breaks a rule allows: [remove] none, [insert] at least one. */
enum class LineBreakType(val min: Int, val max: Int) { remove(0, 0), insert(1, KEEP_LINE_BREAKS) }

/** The most line breaks (one blank line) a rule keeps unless it says otherwise. */
const val KEEP_LINE_BREAKS = 2

class LineBreakRule(val name: String, val min: Int, val max: Int, val applies: NodePair)

class LineBreakRulesSet(val rules: List<LineBreakRule>)

class LineBreakRulesBuilder {
  internal val rules = mutableListOf<LineBreakRule>()

  class RuleBuilder {
    internal var applies: NodePair = { _, _ -> false }
    fun on(predicate: NodePair) { applies = predicate }
  }

  fun rule(name: String, min: Int, max: Int = KEEP_LINE_BREAKS, ruleBuilder: RuleBuilder.() -> Unit) {
    rules.add(LineBreakRule(name, min, max, RuleBuilder().apply(ruleBuilder).applies))
  }

  fun rule(name: String, type: LineBreakType, ruleBuilder: RuleBuilder.() -> Unit) = rule(name, type.min, type.max, ruleBuilder)
}

fun lineBreakRules(build: LineBreakRulesBuilder.() -> Unit): LineBreakRulesSet = LineBreakRulesSet(LineBreakRulesBuilder().apply(build).rules)

fun SpacerRulesSet.withoutSettings(): List<SpacerRule> = rules

fun LineBreakRulesSet.withoutSettings(): List<LineBreakRule> = rules

fun SyntaxNode?.containsNewLine(): Boolean = this != null && '\n' in text

/** Replacer rules of a language's own (none here). */
class CustomReplacerRulesSet private constructor() {
  companion object {
    val empty = CustomReplacerRulesSet()
  }
}

/** Replace the text in [from, to) with [text]. */
data class ReplaceOp(val from: Long, val to: Long, val text: String)

fun List<ReplaceOp>.applyTo(text: String): String =
  sortedByDescending { it.from }.fold(StringBuilder(text)) { sb, op -> sb.replace(op.from.toInt(), op.to.toInt(), op.text) }.toString()

interface TextContent {
  fun substring(from: Long, to: Long): String
}

/**
 * One pass over the leaves of [root] in [range] (from [startNode] to [endNode] when given): between each two
 * neighbouring non-blank leaves the first line-break rule that applies sets the line breaks, and without any
 * the first spacer rule that applies sets the spaces. Gaps at or inside nodes that [skip] names are left alone.
 */
class ReplacerSession(
  private val lineBreakRules: List<LineBreakRule>,
  private val spacerRules: List<SpacerRule>,
  custom: CustomReplacerRulesSet,
  private val root: SyntaxNode,
  private val text: TextContent,
  private val range: LongRange,
  private val startNode: SyntaxNode?,
  private val endNode: SyntaxNode?,
  private val skip: (SyntaxNode) -> Boolean,
) {
  fun calculate(): List<ReplaceOp> {
    val last = endNode?.lastLeaf()
    val leaves = generateSequence((startNode ?: root).firstLeaf()) { if (it === last) null else it.leafRight() }
    val ops = mutableListOf<ReplaceOp>()
    var left: SyntaxNode? = null
    val between = mutableListOf<SyntaxNode>()
    for (leaf in leaves) {
      if (leaf.text.isBlank()) { between.add(leaf); continue }
      val l = left
      if (l != null && l.endOffset >= range.first && leaf.startOffset <= range.last && between.none(skip) && !inSameSkipped(l, leaf)) {
        replacement(l, leaf)?.let { if (it != text.substring(l.endOffset, leaf.startOffset)) ops.add(ReplaceOp(l.endOffset, leaf.startOffset, it)) }
      }
      left = leaf
      between.clear()
    }
    return ops
  }

  /** Both leaves lie inside one node whose text the session keeps as it is. */
  private fun inSameSkipped(a: SyntaxNode, b: SyntaxNode): Boolean {
    val kept = generateSequence(a) { it.parent() }.filter(skip).toList()
    return generateSequence(b) { it.parent() }.any { n -> kept.any { it === n } }
  }

  private fun replacement(a: SyntaxNode, b: SyntaxNode): String? {
    val ls = generateSequence(a) { it.parent() }.takeWhile { it.endOffset <= b.startOffset }.toList()
    val rs = generateSequence(b) { it.parent() }.takeWhile { it.startOffset >= a.endOffset }.toList()
    fun applies(p: NodePair) = ls.any { l -> rs.any { r -> p(l, r) } }
    val gap = text.substring(a.endOffset, b.startOffset)
    val breaks = gap.count { it == '\n' }
    val rule = lineBreakRules.firstOrNull { applies(it.applies) }
    val newBreaks = if (rule == null) breaks else breaks.coerceIn(rule.min, rule.max)
    if (newBreaks > 0) return "\n".repeat(newBreaks) + if (breaks > 0) gap.substringAfterLast('\n') else ""
    return when (spacerRules.firstOrNull { applies(it.applies) }?.type) {
      SpacerType.Zero -> ""
      SpacerType.One -> " "
      SpacerType.ZeroOrOne -> if (gap.isEmpty()) "" else " "
      null -> if (breaks > 0) " " else gap
    }
  }
}
