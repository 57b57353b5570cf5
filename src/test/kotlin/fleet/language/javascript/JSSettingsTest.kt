/*
 * Checks the JavaScript settings as printed by the host's settings command: which entries are
 * listed and whether each is shown, and how the Prettier section renders its drop-down and glob
 * field. settings() runs JsSettingsVisibilityWorker, then captures what settingsCommand prints for
 * dir by swapping System.out. It restores the original stream even when the command throws.
 */
package fleet.language.javascript

import fleet.common.fs.SharedProjectRootEntity
import fleet.host.loadPlugin
import fleet.host.openProjectRoot
import fleet.host.settingsCommand
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class JSSettingsTest {
  @TempDir
  lateinit var dir: File

  private fun settings(): String {
    // Called anew before each capture; the first test opens a project root between two captures
    // and expects different visibility.
    runBlocking { JsSettingsVisibilityWorker() }
    val out = ByteArrayOutputStream()
    val old = System.out
    // Autoflush is on, so every printed line reaches the buffer before it is read.
    System.setOut(PrintStream(out, true))
    try { settingsCommand(dir.path) } finally { System.setOut(old) }
    return out.toString()
  }

  @Test
  fun `settings are listed, and the tool and TypeScript UI is shown only with a JavaScript project root`() {
    loadPlugin()
    // With no project roots, the terminal entry is shown while the Prettier and TypeScript entries
    // are listed as hidden, and no Prettier section is rendered.
    SharedProjectRootEntity.all().forEach(SharedProjectRootEntity::remove)
    val hidden = settings()
    assertTrue("nodejs.terminal.addNodeModules\tAdd 'node_modules/.bin' to PATH\tTerminal\tshown" in hidden, hidden)
    assertTrue("prettier.mode\tRun Prettier\tCode / Tools on reformat\thidden" in hidden, hidden)
    assertTrue("Recompile TypeScript on changes\tToolchains / TypeScript\thidden" in hidden, hidden)
    assertTrue("Setting prettier" !in hidden, hidden)

    File(dir, "a.js").writeText("let a = 1")
    // Opening dir, which holds a .js file, as a project root makes the Prettier entries shown and
    // renders their section.
    openProjectRoot(dir.path)
    val shown = settings()
    assertTrue("prettier.glob\tRun for files\tCode / Tools on reformat\tshown" in shown, shown)
    assertTrue("""
      |Setting prettier.mode
      |  Column
      |    Row
      |      Text "Prettier Formatter" style=default
      |    Spacer height=10.dp
      |    DropDown prettier.mode="If detected (run if found in the project)" options=[If detected (run if found in the project) | Never (run only fleet formatter) | Always]
      |    Spacer height=4.dp
      |    Text "To run on save, enable${'\u00a0'}Code – Reformat on save" [To run on save, enable${'\u00a0'}: gray] [Code – Reformat on save: clickable link] style=default actionContextCollector
      """.trimMargin() in shown, shown)
    assertTrue("TextField prettier.glob=\"{**/*,*}.{js,ts,jsx,tsx}\" multiline enabled" in shown, shown)
    assertTrue("[glob pattern, : link https://github.com/isaacs/node-glob#glob-primer]" in shown, shown)
  }

  @Test
  fun `the glob field is disabled while the tool's mode is Disabled`() {
    loadPlugin()
    File(dir, ".fleet").mkdirs()
    // A stored mode of Disabled shows as the Never option; the glob field keeps its stored value
    // but is disabled.
    File(dir, ".fleet/settings.json").writeText("""{"prettier.mode": "Disabled", "prettier.glob": "src/**"}""")
    File(dir, "a.ts").writeText("let a = 1")
    openProjectRoot(dir.path)
    val shown = settings()
    assertTrue("DropDown prettier.mode=\"Never (run only fleet formatter)\"" in shown, shown)
    assertTrue("TextField prettier.glob=\"src/**\" multiline disabled" in shown, shown)
  }
}
