/*
 * Tests completion inside the npm run configuration file. Each call writes a root package.json, a
 * sub/package.json and a .fleet/run.json holding one npm configuration with the given fields. It
 * then runs completeCommand for a schema key and captures what it prints. Each printed item is a
 * name, a tab and the quoted value, plus a tab and the script command for scripts, and the last
 * line gives the default.
 */
package fleet.language.javascript

import fleet.host.completeCommand
import fleet.host.loadPlugin
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class NodeSchemaCompletionTest {
  @TempDir
  lateinit var dir: File

  /** The completion for [key] at the caret of a run configuration holding [fields]. */
  private fun complete(key: String, fields: String): List<String> {
    loadPlugin()
    // The scripts object ends in a trailing comma, yet the tests expect both build and test from
    // it.
    File(dir, "package.json").writeText("""{"scripts": {"build": "tsc", "test": "jest",}}""")
    File(dir, "sub").mkdirs()
    File(dir, "sub/package.json").writeText("""{"scripts": {"lint": "eslint ."}}""")
    val runJson = File(dir, ".fleet/run.json").apply { parentFile.mkdirs() }
    runJson.writeText("""{"configurations": [{"type": "npm", $fields}]}""")
    val out = ByteArrayOutputStream()
    val old = System.out
    System.setOut(PrintStream(out, true))
    // System.out is put back in finally, so a failing call does not leave it redirected for later
    // tests.
    try { completeCommand(key, runJson.path) } finally { System.setOut(old) }
    // Empty lines, such as the one after the last newline, are dropped.
    return out.toString().lines().filter { it.isNotEmpty() }
  }

  @Test
  fun `each field kind gives its items and default at the caret`() {
    assertEquals(listOf("npm\t\"npm\"", "yarn\t\"yarn\"", "pnpm\t\"pnpm\"", "default: \"npm\""),
                 complete("JsPackageManagerKind", """"packageManagerKind": "<caret>""""))
    assertEquals(listOf("chrome\t\"chrome\"", "edge\t\"edge\"", "default: \"chrome\""), complete("BrowserKind", """"browser": "<caret>""""))
    assertEquals(listOf("chrome\t\"chrome\"", "node\t\"node\"", "default: \"node\""), complete("NodeProcessKind", """"kind": "<caret>""""))
    assertEquals(listOf("build\t\"build\"\ttsc", "test\t\"test\"\tjest", "default: \"\""),
                 complete("NpmScripts", """"command": "run", "scripts": "<caret>""""))
    val commands = complete("NpmCommandName", """"command": "<caret>"""")
    // npm's command list has install and uninstall but not remove.
    assertTrue("install\t\"install\"" in commands && "uninstall\t\"uninstall\"" in commands && "remove\t\"remove\"" !in commands, "$commands")
    assertEquals("default: \"run\"", commands.last())
  }

  @Test
  fun `yarn configurations complete yarn's command names`() {
    // With packageManagerKind set to yarn, the list has add, remove and upgrade.
    val commands = complete("NpmCommandName", """"packageManagerKind": "yarn", "command": "<caret>"""")
    assertTrue("add\t\"add\"" in commands && "remove\t\"remove\"" in commands && "upgrade\t\"upgrade\"" in commands, "$commands")
    assertTrue("install\t\"install\"" in commands && "uninstall\t\"uninstall\"" !in commands, "$commands")
  }

  @Test
  fun `scripts come from the packageFile when it is a file, and only for the run command`() {
    // A packageFile naming a file supplies that file's scripts instead of the root's.
    assertEquals(listOf("lint\t\"lint\"\teslint .", "default: \"\""),
                 complete("NpmScripts", """"command": "run", "packageFile": "sub/package.json", "scripts": "<caret>""""))
    // A packageFile naming the sub folder is not a file, so the root package.json scripts come
    // back.
    assertEquals(listOf("build\t\"build\"\ttsc", "test\t\"test\"\tjest", "default: \"\""),
                 complete("NpmScripts", """"command": "run", "packageFile": "sub", "scripts": "<caret>""""))
    // Any command other than run gives no scripts, only the empty default.
    assertEquals(listOf("default: \"\""), complete("NpmScripts", """"command": "install", "scripts": "<caret>""""))
  }
}
