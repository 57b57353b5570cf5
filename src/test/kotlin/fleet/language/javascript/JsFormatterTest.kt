/*
 * Tests the JavaScript formatter and indenter. The format helper writes text to a temporary file,
 * opens it as a document and reformats it. Each test compares the whole output, often in a second
 * pass over already formatted text, which must come back unchanged. The last test calls the
 * indenter directly on a parsed tree at one offset in two modes.
 */
package fleet.language.javascript

import andel.editor.Document
import andel.text.Text
import fleet.frontend.code.formatter.api.reformat
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indent.getIndenter
import fleet.host.loadPlugin
import fleet.host.openDocument
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JsFormatterTest {
  @TempDir
  lateinit var dir: File

  private fun format(name: String, text: String): String {
    loadPlugin()
    // A null result from reformat fails the test here through !!.
    return reformat(openDocument(File(dir, name).apply { writeText(text) }.path).first)!!
  }

  @Test
  fun `format respaces, rebreaks and reindents a file, and leaves the result as it is`() {
    val bad = """
      |function pick(x){
      |    if(x>1){
      |return  -x;
      |}  else if(x<0)
      |{
      |  return !x;
      |      }
      |}
      |const obj={name : 'a',items:[1 ,2,3],nested:{deep:true}};
      |const f=(a)=>{
      |const t=`one
      |   two`;
      |return t;
      |};
      |class Box{
      |get(k){
      |return this.items[k];
      |}
      |}
      |""".trimMargin()
    val good = """
      |function pick(x) {
      |  if (x > 1) {
      |    return -x;
      |  } else if (x < 0) {
      |    return !x;
      |  }
      |}
      |const obj = {
      |  name: 'a',
      |  items: [1, 2, 3],
      |  nested: {deep: true}
      |};
      |const f = (a) => {
      |  const t = `one
      |   two`;
      |  return t;
      |};
      |class Box {
      |  get(k) {
      |    return this.items[k];
      |  }
      |}
      |""".trimMargin()
    assertEquals(good, format("a.js", bad))
    // Formatting the expected output again must give it back unchanged.
    assertEquals(good, format("b.js", good))
  }

  @Test
  fun `spaces around operators, commas, dots and colons, after statement keywords and inside type arguments`() {
    // Unary minus and ! lose the space to their operand, while binary operators get one on each
    // side.
    assertEquals("x = a + -b * !c;\n", format("s.js", "x=a+ - b*! c;\n"))
    assertEquals("f(a, b).g(c ? d : e);\n", format("c.js", "f ( a ,b ) . g( c?d:e );\n"))
    assertEquals("if (a) while (b) return c;\n", format("k.js", "if(a) while(b) return  c;\n"))
    assertEquals("x = a[b];\n", format("i.js", "x = a[ b];\n"))
    // The input glues the closing > of the type arguments to the = of the initializer, and the
    // output splits them.
    assertEquals("let m: Map<string, number> = new Map<string, number>();\n",
                 format("t.ts", "let m : Map < string , number >=new Map <string,number> ( );\n"))
  }

  @Test
  fun `statements, the lines of multi-line or long blocks and the properties of such object literals go on their own lines`() {
    assertEquals("a();\nb();\n", format("s.js", "a(); b();\n"))
    assertEquals("if (x) {\n  first();\n  second();\n}\n", format("b.js", "if (x)\n{\nfirst(); second(); }\n"))
    // Two properties written on one line stay on one line.
    assertEquals("f({a: 1, b: 2});\n", format("o.js", "f({a: 1, b: 2});\n"))
    // A single line break inside the literal puts every property on its own line.
    assertEquals("f({\n  a: 1,\n  b: 2\n});\n", format("n.js", "f({a: 1,\nb: 2});\n"))
    // Five properties split onto their own lines even though the input has no break.
    assertEquals("f({\n  alpha: 1,\n  beta: 2,\n  gamma: 3,\n  delta: 4,\n  eps: 5\n});\n",
                 format("p.js", "f({alpha: 1, beta: 2, gamma: 3, delta: 4, eps: 5});\n"))
  }

  @Test
  fun `else, catch, finally and while line up with their statement, case bodies under their case`() {
    val text = """
      |if (a) {
      |  b();
      |}
      |else
      |  c();
      |try {
      |  d();
      |}
      |catch (e) {
      |  f();
      |}
      |finally {
      |  g();
      |}
      |do {
      |  h();
      |}
      |while (i);
      |switch (j) {
      |  case 1:
      |    k();
      |    break;
      |  default:
      |    l();
      |}
      |""".trimMargin()
    // Every line is stripped and given four spaces, so only the formatter's indents remain. The
    // trailing empty line would become four spaces, so trimEnd drops it and one newline is put
    // back.
    assertEquals(text, format("e.js", text.lines().joinToString("\n") { "    " + it.trim() }.trimEnd() + "\n"))
    assertEquals("function f() {\n  try {\n    a();\n  }\n  finally {\n    b();\n  }\n}\n", format("f.js", "function f() {\ntry {\na();\n}\nfinally {\nb();\n}\n}\n"))
  }

  @Test
  fun `template strings keep their inner lines, block comments move their lines with their first, JSX children indent`() {
    // The inner line of a template literal keeps its six spaces.
    assertEquals("function f() {\n  return `a\n      b`;\n}\n", format("t.js", "function f() {\nreturn `a\n      b`;\n}\n"))
    // The first comment line moves from eight spaces to two, and the inner lines move by the same
    // six, from nine spaces to three.
    assertEquals("{\n  /**\n   * x\n   */\n  a();\n}\n", format("c.js", "{\n        /**\n         * x\n         */\n a();\n}\n"))
    // Spaces around = and before > in the JSX tag go, and each child level indents by two.
    assertEquals("const v = (\n  <div id=\"a\">\n    <b>{x}</b>\n  </div>\n);\n",
                 format("x.jsx", "const v = (\n<div id = \"a\" >\n<b>{x}</b>\n</div>\n);\n"))
  }

  @Test
  fun `broken code keeps its spaces at the error and an unclosed block still indents`() {
    // The double space at the missing initializer stays, and no closing braces are added.
    assertEquals("const x =  ;\nfunction f() {\n  if (x) {\n    a();\n", format("e.js", "const x =  ;\nfunction f() {\nif (x) {\na();\n"))
  }

  @Test
  fun `on Enter the indenter indents the new line after an unfinished statement`() {
    loadPlugin()
    val text = "function f() {\n  if (x)\n\n}\n"
    val document = Document(Text(text), jsId)
    val root = jsxParser.parse(text)
    val indenter = getIndenter(document)!!
    assertEquals("    ", indenter.indent(24, root, IndentingContext.from(document), IndentingMode.ADJUST_ON_ENTER)?.indent)
    // When adjusting an existing line, the blank line gets no indent.
    assertEquals("", indenter.indent(24, root, IndentingContext.from(document), IndentingMode.ADJUST_EXISTING_LINE)?.indent)
  }
}
