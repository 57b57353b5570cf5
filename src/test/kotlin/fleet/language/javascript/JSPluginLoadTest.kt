package fleet.language.javascript

import fleet.frontend.language.MediaTypeContribution
import fleet.host.loadPlugin
import fleet.host.openDocument
import fleet.kernel.plugins.Contributions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JSPluginLoadTest {
  @TempDir
  lateinit var dir: File

  private fun languageOf(name: String, text: String): String? {
    loadPlugin()
    return openDocument(File(dir, name).apply { writeText(text) }.path).first.languageId?.name
  }

  @Test
  fun `loading registers the five languages with their file name patterns`() {
    loadPlugin()
    // Only contributions for the JS-like languages are kept. Other plugins may add media types.
    val patterns = Contributions.all<MediaTypeContribution>().filter { it.languageId in jsLikeLanguages }
      .associate { c -> c.presentableName to c.matchers.map { it.toString() } }
    assertEquals(mapOf(
      "JavaScript" to listOf("Extension(extension=js)", "Extension(extension=cjs)", "Extension(extension=mjs)", "Extension(extension=es6)"),
      "Flow JS" to emptyList(),
      "JavaScript React" to listOf("Extension(extension=jsx)"),
      "TypeScript" to listOf("Extension(extension=ts)", "Extension(extension=ats)", "Extension(extension=cts)", "Extension(extension=mts)"),
      "TypeScript React" to listOf("Extension(extension=tsx)"),
    ), patterns)
  }

  @Test
  fun `a document picks its language by name, and a flow pragma makes it Flow`() {
    assertEquals("typescript", languageOf("a.mts", "let a = 1"))
    // "@flow" written after code on the same line does not count.
    assertEquals("javascript", languageOf("plain.js", "let a = 1 // @flow later"))
    assertEquals("flowjs", languageOf("line.js", "// @flow\nlet a = 1"))
    assertEquals("flowjs", languageOf("block.js", "/* @flow */\nlet a = 1"))
    // "@flow" counts anywhere inside a leading doc comment, even after other lines.
    assertEquals("flowjs", languageOf("doc.js", "/**\n * Copyright 2026\n * @flow\n */\nlet a = 1"))
  }
}
