/*
 * Checks the editor features the JavaScript plug-in supplies through the host helpers:
 * highlighting keys for each leaf, mapping of backend semantic keys, the structure view with
 * icons, folding regions, brace pairing and closing suggestions, and comment toggling. Each test
 * writes its source into a temporary folder, passes the path to one helper and compares the lines
 * of text that come back. A <caret> marker in the source sets the caret for the brace and comment
 * helpers. The plug-in is loaded before every test so its contributions are registered.
 */
package fleet.language.javascript

import fleet.frontend.lang.SemanticHighlightingMapperContribution
import fleet.host.brace
import fleet.host.comment
import fleet.host.folding
import fleet.host.highlight
import fleet.host.loadPlugin
import fleet.host.structure
import fleet.kernel.plugins.Contributions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JSEditorJobsTest {
  @TempDir
  lateinit var dir: File

  @BeforeEach
  fun load() = loadPlugin()

  /**
   * Returns the path rather than the File, because every host helper takes a path; reusing a name
   * within one test overwrites that file.
   */
  private fun file(name: String, text: String) = File(dir, name).apply { writeText(text) }.path

  /** each highlighted leaf as `text -> key`, the key without its scheme prefix */
  private fun keys(name: String, text: String) = highlight(file(name, text)).map { it.substringAfter(") ").replace("\tjavascript.", " -> ") }

  @Test
  fun `highlight gives each leaf of a TypeScript file its jsNodeHighlighter key`() {
    val keys = keys("a.ts", """
      import { x } from "m";
      /** doc */
      class Box<T> {
        private v: T;
        constructor(label: string) { this.show(); }
        show() {}
      }
      // note
      function answer() { return `t` + 42; }
      answer();
    """.trimIndent())
    val expected = listOf("import -> keyword", "from -> keyword", "\"m\" -> string", "/** doc */ -> commentDoc", "Box -> class",
                          "T -> typeParameter", "T -> typeName", "private -> typeModifier", "label -> parameter", "show -> functionDeclaration",
                          "show -> functionCall", "// note -> comment", "answer -> functionDeclaration", "answer -> functionCall",
                          "` -> string", "42 -> number", "{ -> punctuation", "; -> punctuation")
    // Subtracting the actual keys leaves only the expected ones that are missing. Extra keys
    // therefore do not fail the test, but every listed key must appear.
    assertEquals(emptyList<String>(), expected - keys.toSet())
  }

  @Test
  fun `from, as and of are keywords only where their parents make them so`() {
    val semantic = keys("a.ts", "import { a as b } from \"m\";\nfor (const x of y) {}")
    assertEquals(emptyList<String>(), listOf("as -> keyword", "from -> keyword", "of -> keyword") - semantic.toSet())
    // Used as variable names, from, as and of are highlighted as fields, in source order.
    assertEquals(listOf("from -> field", "as -> field", "of -> field"), keys("b.ts", "let from = 1, as = 2, of = 3;").filter { "field" in it })
  }

  @Test
  fun `the semantic mapper maps the backend's JS and TS keys to the scheme`() {
    // The mapper tested is the one from the last contribution listed for the TypeScript language
    // id.
    val mapper = Contributions.all<SemanticHighlightingMapperContribution>().last { it.languageId == tsId }.mapper
    assertEquals(JsEditorScheme.typeParameter, mapper.map("TS.TYPE_PARAMETER"))
    assertEquals(JsEditorScheme.functionCall, mapper.map("JS.INSTANCE_MEMBER_FUNCTION"))
    assertEquals(JsEditorScheme.field, mapper.map("JS.STATIC_MEMBER_VARIABLE"))
    // Unknown JS keys and keys of other languages map to null, not to a default entry.
    assertNull(mapper.map("JS.SOMETHING_ELSE"))
    assertNull(mapper.map("XML.TAG"))
  }

  @Test
  fun `structure lists the declarations with their icons`() {
    val text = """
      export const limit = 10;
      const options = { verbose: true };
      class Counter {
        count = 0;
        constructor(start: number) { this.total = start; }
        inc(by: number) { const step = by; }
      }
      function helper(a, b) { let plain = a; }
      interface Shape { area: number; scale(f: number): Shape; }
      enum Color { Red }
      namespace Geo { export const origin = 0; }
    """.trimIndent()
    // Each line is a name, a tab and an icon key, with two spaces of indentation per nesting
    // level. Methods and functions show their parameter list, while the interface signature scale
    // shows only its name. The this.total assignment inside the constructor is listed as a field
    // under it.
    assertEquals(listOf(
      "limit\tnodes.variable", "options\tnodes.variable", "  verbose\tnodes.property", "Counter\tnodes.class",
      "  count\tnodes.field", "  constructor(start: number)\tnodes.method", "    total\tnodes.field", "  inc(by: number)\tnodes.method",
      "helper(a, b)\tnodes.function", "Shape\tnodes.interface", "  area\tnodes.field", "  scale\tnodes.method",
      "Color\tnodes.enum", "Geo\tnodes.module", "  origin\tnodes.variable",
    ), structure(file("a.ts", text)))
  }

  @Test
  fun `presentations leave out locals, other assignments and functions shown by their assignment`() {
    val text = """
      function f() {
        let n = 1;
        obj.x = 2;
        this.run = function () {};
        [1].map(function (x) { return x; });
      }
    """.trimIndent()
    // Only names are compared. The local n and the member assignment obj.x are dropped, run
    // appears by its assignment alone, and the anonymous callback is listed as function(x).
    assertEquals(listOf("f()", "  run", "  function(x)"), structure(file("a.js", text)).map { it.substringBefore('\t') })
  }

  @Test
  fun `folding gives blocks, literals, lists, comments and template strings that span lines`() {
    // Every construct here spans at least one line break, so each one yields a fold, listed in
    // source order with its placeholder.
    val text = "/*\n c\n*/\nfunction s(\n a\n) {\n  const l = [\n 1];\n  const o = {\n x: 1 };\n  return g(\n a) + `a\nb`;\n}\n"
    assertEquals(listOf(
      "C_STYLE_COMMENT\t/*...*/", "PARAMETER_LIST\t(...)", "BLOCK_STATEMENT\t{...}", "ARRAY_LITERAL_EXPRESSION\t[...]",
      "OBJECT_LITERAL_EXPRESSION\t{...}", "ARGUMENT_LIST\t(...)", "STRING_TEMPLATE_EXPRESSION\t`...`",
    ), folding(file("a.js", text)).map { it.substringAfter(") ") })
  }

  @Test
  fun `single-line nodes and lists without elements do not fold`() {
    // The comment and the if block stay on one line. The argument list and the array literal span
    // lines but hold no element. As a result, nothing folds.
    assertEquals(emptyList<String>(), folding(file("a.js", "/* one */ g(\n);\nconst a = [ // c\n];\nif (a) { b(); }\n")))
  }

  @Test
  fun `brace pairs parentheses, brackets, braces and JSX braces`() {
    // Takes the first output line and keeps the part after the tab: the partner brace and its
    // range.
    fun pair(name: String, text: String) = brace(file(name, text)).first().substringAfter('\t')
    // Offsets are counted without the marker: the ( at offset 1 pairs with the ) at [3,4).
    assertEquals("pairs with ) [3,4)", pair("a.js", "f(<caret>x);"))
    // With the caret before the inner ], that bracket pairs with the inner [ at [8,9), not with
    // the outer one at offset 4.
    assertEquals("pairs with [ [8,9)", pair("b.js", "a = [1, [2<caret>]];"))
    assertEquals("pairs with { [7,8)", pair("c.js", "if (a) {<caret>}"))
    // The whole first line is compared here: the brace around a JSX expression child is an
    // XML_LBRACE token at [9,10), paired with the } at [11,12).
    assertEquals("{ [9,10) XML_LBRACE\tpairs with } [11,12)", brace(file("d.jsx", "x = <div>{<caret>v}</div>;")).first())
  }

  @Test
  fun `a closing brace is suggested only before what cannot continue the braced text`() {
    // The second output line names the token that follows: an identifier gets None, while a right
    // parenthesis gets a visible ( ) pair.
    assertEquals("suggest closing before IDENTIFIER: None", brace(file("a.js", "f(<caret>x);"))[1])
    assertEquals("suggest closing before RPAR: Visible(symbol=(, pairedSymbol=))", brace(file("b.js", "f<caret>();"))[1])
  }

  @Test
  fun `comment toggles a line comment in JS and a JSX comment among JSX children`() {
    // The same call adds // to the caret line, and on an already commented line it removes it.
    assertEquals("f();\n// g();\n", comment(file("a.js", "f();\ng();<caret>\n")))
    assertEquals("f();\ng();\n", comment(file("b.js", "f();\n// g();<caret>\n")))
    assertEquals("x = (\n  <div>\n    {/* <b>hi</b> */}\n  </div>\n);", comment(file("c.jsx", "x = (\n  <div>\n    <b>hi</b><caret>\n  </div>\n);")))
    assertEquals("x = (\n  <div>\n    <b>hi</b>\n  </div>\n);", comment(file("d.jsx", "x = (\n  <div>\n    {/* <b>hi</b> */}<caret>\n  </div>\n);")))
  }

  @Test
  fun `a JSX root element or attribute line gets a JS comment`() {
    // A root element on the assignment line gets // before the whole line, while a line holding
    // only an attribute gets // after its indentation.
    assertEquals("// x = <div a=\"1\">t</div>;", comment(file("a.jsx", "x = <div a=\"1\"<caret>>t</div>;")))
    assertEquals("x = <div\n  // a=\"1\">t</div>;", comment(file("b.jsx", "x = <div\n  a=\"1\"<caret>>t</div>;")))
  }
}
