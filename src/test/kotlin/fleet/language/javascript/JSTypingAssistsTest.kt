/*
 * Tests the typing assists by writing a source file with a <caret> marker into a temporary folder,
 * then typing one char or pressing Enter there and comparing the whole resulting text, caret
 * marker included. The tests cover template strings, JSX attribute values and Enter handling.
 */
package fleet.language.javascript

import fleet.host.enter
import fleet.host.loadPlugin
import fleet.host.type
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JSTypingAssistsTest {
  @TempDir
  lateinit var dir: File

  @BeforeEach
  fun load() = loadPlugin()

  /**
   * Each call needs its own name, or a later write in the same test would replace an earlier file.
   */
  private fun file(name: String, text: String) = File(dir, name).apply { writeText(text) }.path

  @Test
  fun `typing a brace after a dollar in a string makes it a template string`() {
    // Typing { after $ turns the quotes into backticks and puts the closing } after the caret.
    assertEquals("s = `Hi \${<caret>} there`;", type(file("a.ts", "s = 'Hi $<caret> there';"), "{"))
    // Backticks already in the string get backslashes once the quotes become backticks.
    assertEquals("s = `a \\`b\\` \${<caret>}`;", type(file("b.js", "s = \"a `b` $<caret>\";"), "{"))
  }

  @Test
  fun `the template string assist stays out at the start, without a dollar or without a quote before the caret`() {
    assertEquals("{<caret>$'x'", type(file("a.js", "<caret>$'x'"), "{"))
    assertEquals("s = 'a {<caret>b';", type(file("b.js", "s = 'a <caret>b';"), "{"))
    // With no quote before the $, the { goes in alone, with no closing brace and no quote change.
    assertEquals("s = \${<caret>;", type(file("c.js", "s = $<caret>;"), "{"))
  }

  @Test
  fun `typing = after an attribute of a component tag opens an expression value`() {
    // = after an attribute of a capitalised tag becomes ={} with the caret between the braces.
    assertEquals("x = <Chart times={<caret>} />;", type(file("a.jsx", "x = <Chart times<caret> />;"), "="))
    assertEquals("x = <Chart a=\"1\" b={<caret>} />;", type(file("b.tsx", "x = <Chart a=\"1\" b<caret> />;"), "="))
    // The tag need not be closed for the assist to apply.
    assertEquals("x = <Chart times={<caret>}", type(file("c.jsx", "x = <Chart times<caret>"), "="))
  }

  @Test
  fun `the JSX attribute assist stays out of HTML tags, other chars and closed tags`() {
    // A lowercase tag counts as HTML, so = stays a plain =.
    assertEquals("x = <div times=<caret> />;", type(file("a.jsx", "x = <div times<caret> />;"), "="))
    assertEquals("x = <Chart timesx<caret> />;", type(file("b.jsx", "x = <Chart times<caret> />;"), "x"))
    // After > the text is the tag's children, not an attribute.
    assertEquals("x = <Chart> times=<caret>", type(file("c.jsx", "x = <Chart> times<caret>"), "="))
  }

  @Test
  fun `Enter between braces opens an indented line, and closes a block left open`() {
    assertEquals("function f() {\n  <caret>\n}\n", enter(file("a.js", "function f() {<caret>}\n")))
    // With no closing brace in the file, Enter adds one on a line after the moved content.
    assertEquals("function f() {\n  <caret>g()\n}", enter(file("b.ts", "function f() {<caret>g()")))
    // Parentheses get a line break but no indent.
    assertEquals("f(\n<caret>)", enter(file("c.js", "f(<caret>)")))
  }

  @Test
  fun `Enter after a case clause indents the next line under it, and not without the colon`() {
    // Enter also reindents the case line itself under the switch, one level, and indents the new
    // line one level deeper.
    assertEquals("switch (x) {\n  case 1:\n    <caret>\n}\n", enter(file("a.js", "switch (x) {\ncase 1:<caret>\n}\n")))
    assertEquals("switch (x) {\n  case 1\n<caret>\n}\n", enter(file("b.js", "switch (x) {\n  case 1<caret>\n}\n")))
  }
}
