/*
 * Checks the syntax trees the plug-in's parsers build through the host. Files in each supported
 * language must cover their text leaf by leaf without gaps, contain no error messages and include
 * an expected node type. Declaration trees must have exact shapes, and unclosed constructs must
 * produce error elements. The private helpers flatten a tree into a pre-order sequence, collect
 * error messages, and print a compact shape string for comparison.
 */
package fleet.language.javascript

import fleet.com.intellij.json.JsonElementTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.leafRight
import fleet.frontend.lang.parse
import fleet.host.loadPlugin
import fleet.host.openDocument
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JSParserTest {
  @TempDir
  lateinit var dir: File

  /** The tree of a file as the host makes it: the parser the plug-in registered for the file's language. */
  private fun tree(name: String, text: String): SyntaxNode {
    // Loading the plug-in first registers the parser that parse picks for the document's language.
    loadPlugin()
    val (document, _) = openDocument(File(dir, name).apply { writeText(text) }.path)
    // The !! fails the test at once when no parser exists for the language.
    return parse(document.languageId, document.text)!!.root()
  }

  /**
   * Pre-order: each node comes before its children, and children are visited left to right.
   */
  private fun SyntaxNode.all(): Sequence<SyntaxNode> = sequenceOf(this) + children().asSequence().flatMap { it.all() }
  private fun SyntaxNode.first(type: Any) = all().first { it.type == type }
  /**
   * Only nodes that carry an error message contribute, in tree order.
   */
  private fun SyntaxNode.errors() = all().mapNotNull { it.errorMessage }.toList()

  /** The node as `TYPE(child child)`, leaves as their text, white space left out. */
  private fun SyntaxNode.shape(): String =
    if (children().isEmpty()) text.toString() else "$type(" + children().filter { it.type != TokenType.WHITE_SPACE }.joinToString(" ") { it.shape() } + ")"

  @Test
  fun `a file of each language parses into a gap-free tree of the types its readers expect`() {
    val files = mapOf(
      "a.js" to ("class A extends B { static x = 1; get y() { return `\${this.x}`; } }\nfor (const k of ks) label: while (k) break label;" to JSStubElementTypes.CLASS),
      "b.jsx" to ("const e = <div a=\"1\" b={x}>text {y}<br/><></></div>;" to JSElementTypes.JSX_XML_LITERAL_EXPRESSION),
      "c.ts" to ("interface I<T> { p?: T; m(a: number): void }\nenum E { A = 1 }\ntype U = string | I<number>[];" to JSStubElementTypes.TYPESCRIPT_INTERFACE),
      "d.tsx" to ("export const C = ({ t }: P): JSX.Element => <h1 {...rest}>{t as string}</h1>;" to JSStubElementTypes.TYPE_AS_EXPRESSION),
      "e.js" to ("// @flow\ntype P = {| a: ?string |};\nfunction f(p: P): number { return 1 }" to JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS),
      "package.json" to ("{\"scripts\": {\"build\": \"tsc\"}, \"n\": [1, true, null]}" to JsonElementTypes.PROPERTY),
    )
    for ((name, file) in files) {
      val (text, expected) = file
      val root = tree(name, text)
      var offset = 0L
      // Walking the leaves left to right, each must start where the previous one ended, beginning
      // at 0. The length check below then proves the leaves cover the whole text.
      generateSequence(root.firstLeaf()) { it.leafRight() }.forEach {
        assertEquals(offset, it.startOffset, "$name: a gap before $it")
        offset = it.endOffset
      }
      assertEquals(text.length.toLong(), offset, name)
      assertEquals(emptyList<String>(), root.errors(), name)
      assertTrue(root.all().any { it.type == expected }, "$name has no $expected")
    }
  }

  @Test
  fun `declarations keep the shapes the presentations and run jobs read`() {
    // Both shapes are compared as exact strings, so any change in node types or nesting shows up
    // as a string difference.
    val root = tree("s.ts", "export class A { private x = 1; m() { this.y = f('t'); } }\nnamespace N { let v }")
    assertEquals("TYPESCRIPT_CLASS(ATTRIBUTE_LIST(export) class A { FIELD_STATEMENT(ATTRIBUTE_LIST(private) FIELD(x = LITERAL_EXPRESSION(1)) ;) " +
                 "TYPESCRIPT_FUNCTION(m TYPESCRIPT_PARAMETER_LIST(( )) BLOCK_STATEMENT({ EXPRESSION_STATEMENT(ASSIGNMENT_EXPRESSION(" +
                 "DEFINITION_EXPRESSION(REFERENCE_EXPRESSION(THIS_EXPRESSION(this) . y)) = " +
                 "CALL_EXPRESSION(REFERENCE_EXPRESSION(f) ARGUMENT_LIST(( LITERAL_EXPRESSION('t') )))) ;) })) })",
                 root.first(JSStubElementTypes.TYPESCRIPT_CLASS).shape())
    assertEquals("TYPESCRIPT_MODULE(namespace N { VAR_STATEMENT(let VARIABLE(v)) })", root.first(JSStubElementTypes.TYPESCRIPT_MODULE).shape())
  }

  @Test
  fun `a construct left open yields error elements at its end`() {
    val root = tree("broken.js", "function f() {\n  if (x) {\n    foo(")
    // The unclosed call, the if block and the function body each add one message, innermost first.
    assertEquals(listOf("')' expected", "'}' expected", "'}' expected"), root.errors())
    // The first block statement in pre-order is the function body, and its last child is the error
    // element.
    assertEquals(TokenType.ERROR_ELEMENT, root.first(JSElementTypes.BLOCK_STATEMENT).lastChild()!!.type)
  }
}
