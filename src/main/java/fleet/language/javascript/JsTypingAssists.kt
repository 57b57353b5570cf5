package fleet.language.javascript

import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.insertAfterCaret
import andel.editor.insertBeforeCaret
import andel.operation.Operation
import andel.text.charSequence
import andel.text.leadingWhitespace
import andel.text.textLineAtOffset
import fleet.ast.getActualAST
import fleet.api.workspace.document.LanguageId
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.editor.typing.assists
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indent.getIndenter

internal val jsModifiers = listOf(
  "abstract",
  "async",
  "declare",
  "export",
  "override",
  "private",
  "protected",
  "public",
  "readonly",
  "static",
)

internal val jsDeclarations = listOf(
  "class",
  "const",
  "enum",
  "function",
  "interface",
  "let",
  "type",
  "var",
  "void",
)

val jsTsTypingAssists: TypingAssistsBuilder = assists(JsTsTypingAssistsDefinition)

internal val languages: Set<LanguageId> = setOf(jsId, jsxId, tsId, tsxId, flowId)

fun MutableEditor.isJsxAttributeValueTyping(offset: Long): Boolean {
  val text = document.text
  var off = offset - 1

  // we start from a position before the typed char
  val tagStart = text.view().charSequence().lastIndexOf('<', off.toInt(), ignoreCase = false)
  if (tagStart >= 0 && tagStart + 1 < text.charCount) {
    // look for an ultimate tag-close token after the opening tag, mismatch if found
    val tagEnd = text.view().charSequence().indexOf('>', tagStart)
    // A '>' before the typed position means the tag is already closed.
    if (tagEnd in 0 until off) return false

    // if an actual HTML-tag just ret
    if (!text.view().charSequence(tagStart + 1L, tagStart + 1L + 1L)[0].isUpperCase()) return false

    // -- Text:             <Chart times=" --    or    <Chart |...
    // -- Iterator/index:                ^           ^

    // skip WS
    while (off > tagStart && text.view().charSequence(off, off + 1L)[0].isWhitespace()) off--

    // next must be an attribute name
    if (!text.view().charSequence(off, off + 1L)[0].isJavaIdentifierPart()) return false

    // get that attr before <Foo times=|" ...
    while (off > tagStart && text.view().charSequence(off, off + 1L)[0].isJavaIdentifierPart()
      && !text.view().charSequence(off, off + 1L)[0].isWhitespace()) off--

    // did we end up at a whitespace?
    if (text.view().charSequence(off, off + 1L)[0].isWhitespace()) {
      // again, skip WS
      while (off > tagStart && text.view().charSequence(off, off + 1L)[0].isWhitespace()) off--
      val ch = text.view().charSequence(off, off + 1L)[0]
      // allow identifiers & closing quote, text-only and interpolated-values
      if (ch == '"' || ch == '\'' || ch == '}' || ch.isJavaIdentifierPart()) return true
    }
  }
  return false
}

/**
 * Reading this property registers the assist; every read registers it again.
 */
internal val TypingAssistsBuilder.JSTemplateString: Unit
  get() {
    char("Js:TemplateString", JSTemplateStringAssist)
  }

internal fun TransientEditor.tryHandleJSTemplateStringTyping(
  insertOBrace: Boolean
): Boolean {
  val line =
    originalEditor.document.text.view().textLineAtOffset(currentCaret.offset.toInt())
  val offsetInLine = currentCaret.offset - line.range.start
  // -- Text  ..."string$|<-- we're here -->  ...
  // -- Iter  ---------^
  // -- OffA  ------------------------------^--
  // -- OffB  ----------------------^----------

  // starting from the current caret position, go backwards to find a quote
  var quoteOffsetBefore = -1L
  val lineText = line.toString()
  var quoteChar = '\''
  // Scan forward and keep the last unescaped quote before the caret; its kind becomes quoteChar
  // for the closing search.
  var q = lineText.indexOfAny(charArrayOf('"', '\''))
  while (0 <= q && q < offsetInLine) {
    if (q == 0 || lineText[q - 1] != '\\') {
      quoteOffsetBefore = q.toLong()
      quoteChar = lineText[q]
    }
    q = lineText.indexOfAny(charArrayOf('"', '\''), q + 1)
  }

  // starting from the current caret position, go forward to find a quote
  var quoteOffsetAfter = -1L
  // Scan backward from line end and keep the nearest unescaped quoteChar at or after the caret.
  q = lineText.lastIndexOf(quoteChar)
  while (offsetInLine <= q && q <= line.lengthL) {
    if (lineText[q - 1] != '\\') {
      quoteOffsetAfter = q.toLong()
    }
    q = lineText.lastIndexOf(quoteChar, q - 1)
  }

  // Rewrite only when the caret sits between a matching opening and closing quote.
  if (0 <= quoteOffsetBefore && quoteOffsetBefore < quoteOffsetAfter) {

    // editedLen counts backslashes inserted so far; each one shifts later offsets right by one, so
    // a single nested backtick moves the closing quote one character further.
    var editedLen = 0

    // replace the starting quote with a backtick
    document.edit(Operation.replaceAt(line.range.start + quoteOffsetBefore, quoteChar.toString(), "`", document.text.charCount))


    // escape any nested backticks
    for (i in quoteOffsetBefore..quoteOffsetAfter) {
      if (lineText[i.toInt()] == '`') {
        document.edit(Operation.replaceAt((line.range.start + i + editedLen++), "`", "\\`", document.text.charCount))
      }
    }
    // replace the closing quote with a backtick
    document.edit(Operation.replaceAt((line.range.start + quoteOffsetAfter + editedLen), quoteChar.toString(), "`", document.text.charCount))
    // When false, '{' is already in the document just before the caret, so it becomes "{}" in
    // place.
    if (!insertOBrace) {
      //if first bracket is already typed
      document.edit(Operation.replaceAt((currentCaret.offset - 1), "{", "{}", document.text.charCount))
    }
    else {
      insertBeforeCaret("{")
      insertAfterCaret("}")
    }
    return true
  }
  return false
}

internal fun TypingAssistsBuilder.afterJSCaseClauseEnter() {
  enter("js-after-case-clause-enter", AfterJSCaseClauseEnterAssist)
}

internal fun TypingAssistsBuilder.jsTsBraceAfterEnter() {
  enter("js-ts-brace-enter", JsTsBraceAfterEnterAssist)
}

internal suspend fun TransientEditor.indentLine(offset: Long, mode: IndentingMode) {
  val ast = getActualAST()
  // Requires an AST; throws if getActualAST returns null.
  val root = ast!!.root()
  val indenter = getIndenter(document)
  if (indenter != null) {
    val indent = indenter.indent(offset, root, IndentingContext.from(document), mode)
    if (indent != null) {
      val line = document.text.view()
        .textLineAtOffset(offset.toInt())
      val oldIndent = line.leadingWhitespace()
      // Only the leading whitespace is replaced; the line is left unchanged when there is no
      // indenter or it returns null.
      document.edit(Operation.replaceAt(
        line.fromChar,
        oldIndent,
        indent.indent,
        document.text.charCount))
    }
  }
}
