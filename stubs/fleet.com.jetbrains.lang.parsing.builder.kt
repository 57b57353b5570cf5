// Stand-in for Fleet's marker PSI builder (fleet.com.jetbrains.lang.parsing.builder): runs a parser over lazily lexed tokens and builds the SyntaxNode tree.
package fleet.com.jetbrains.lang.parsing.builder

import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.lang.Lexer
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.Token
import fleet.com.intellij.openapi.util.Key
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode

class MarkerPsiBuilder(val text: CharSequence, private val lexer: Lexer, private val skipped: TokenSet) : PsiBuilder {
  private val tokens = ArrayList<Token>()
  private val events = ArrayList<Any>() // a Marker starts, a Done ends
  private val userData = HashMap<Key<*>, Any?>()
  private var mode = 0
  private var cur = 0
  override var errorCount = 0
    private set

  private class Done(val marker: M)

  private inner class M(val start: Int, val mode: Int) : PsiBuilder.Marker {
    var type: IElementType? = null
    var end = start
    var message: String? = null

    override fun precede(): PsiBuilder.Marker = M(start, mode).also { events.add(events.indexOf(this), it) }
    override fun drop() {
      events.remove(this)
    }
    override fun rollbackTo() {
      events.subList(events.indexOf(this), events.size).clear()
      truncate(start)
      this@MarkerPsiBuilder.mode = mode
      cur = start
      skip()
    }
    override fun done(type: IElementType) {
      this.type = type
      end = cur
      while (end > start && tokens[end - 1].type in skipped) end--
      events.add(Done(this))
    }
    override fun error(message: String) {
      this.message = message
      errorCount++
      done(TokenType.ERROR_ELEMENT)
    }
  }

  private fun tok(i: Int): Token? {
    while (tokens.size <= i) {
      val pos = tokens.lastOrNull()?.end ?: 0
      if (pos >= text.length) return null
      tokens += lexer.token(text, pos, mode, tokens.lastOrNull { it.type !in skipped }?.type)
    }
    return tokens[i]
  }

  private fun skip() {
    while (tok(cur)?.type in skipped) cur++
  }

  private fun truncate(from: Int) = tokens.subList(minOf(from, tokens.size), tokens.size).clear()

  init {
    skip()
  }

  override val tokenType: IElementType? get() = tok(cur)?.type
  override fun tokenStart(): Int = tok(cur)?.start ?: text.length
  override fun mark(): PsiBuilder.Marker = M(cur, mode).also { events.add(it) }

  override fun advanceLexer() {
    if (tok(cur) != null) cur++
    skip()
  }

  override fun lookAhead(steps: Int): IElementType? {
    var i = cur
    repeat(steps) {
      i++
      while (tok(i)?.type in skipped) i++
    }
    return tok(i)?.type
  }

  override fun remapCurrentToken(type: IElementType) {
    tok(cur)?.let { tokens[cur] = Token(type, it.start, it.end) }
  }

  override fun newlineBefore(): Boolean = (cur - 1 downTo 0).asSequence().takeWhile { tokens[it].type in skipped }.any { '\n' in text.subSequence(tokens[it].start, tokens[it].end) }

  override fun relex(mode: Int, inclusive: Boolean) {
    tok(cur)
    truncate(if (inclusive) cur else cur + 1)
    this.mode = mode
    if (inclusive) skip()
  }

  override fun splitToken(type: IElementType) {
    val t = tok(cur) ?: return
    truncate(cur)
    tokens += Token(type, t.start, t.start + 1)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = userData[key] as T?
  override fun <T> putUserData(key: Key<T>, value: T?) {
    userData[key] = value
  }

  /** The tree of the whole text: the parser's marks as nodes, every token as a leaf, white space and comments between them. */
  fun buildTree(root: IElementType, languageOf: (IElementType) -> LanguageId): SyntaxNode {
    while (tok(tokens.size) != null) Unit
    val stack = ArrayList<MutableList<SyntaxNode>>().apply { add(ArrayList()) }
    var ti = 0
    fun pos(i: Int) = tokens.getOrNull(i)?.start ?: text.length
    fun flush(to: Int) {
      while (ti < to) tokens[ti++].let { stack.last() += SyntaxNode(it.type, languageOf(it.type), it.start.toLong(), it.end.toLong(), text) }
    }
    fun node(type: IElementType, start: Int, kids: List<SyntaxNode>, message: String? = null): SyntaxNode {
      val from = kids.firstOrNull()?.startOffset ?: start.toLong()
      return SyntaxNode(type, languageOf(type), from, kids.lastOrNull()?.endOffset ?: from, text, message, kids)
    }
    for (e in events) {
      if (e is M) {
        // A marker that is neither done nor dropped is skipped, and its tokens go to the enclosing
        // node; IntelliJ's PsiBuilder reports such unbalanced markers as an error.
        if (e.type == null) continue
        flush(e.start)
        stack += ArrayList<SyntaxNode>()
      } else {
        val m = (e as Done).marker
        flush(m.end)
        val kids = stack.removeAt(stack.size - 1)
        stack.last() += node(m.type!!, pos(m.start), kids, m.message)
      }
    }
    flush(tokens.size)
    return node(root, 0, stack.single())
  }
}
