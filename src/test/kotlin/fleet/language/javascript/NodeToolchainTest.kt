/*
 * Tests the Node.js and TypeScript toolchain converters. Each call loads the plugin, finds the
 * toolchain descriptor contribution for a key and runs its converter on a file address. The paths
 * are small shell scripts that echo a version line. The tests check which paths give an
 * interpreter or compiler, with what name, and which give null.
 */
package fleet.language.javascript

import fleet.frontend.notifications.NotificationEntity
import fleet.host.fileAddress
import fleet.host.loadPlugin
import fleet.javascript.protocol.NODEJS_TOOLCHAIN_KEY
import fleet.javascript.protocol.TYPESCRIPT_TOOLCHAIN_KEY
import fleet.kernel.plugins.Contributions
import fleet.plugins.javascript.common.node.NodeInterpreter
import fleet.plugins.javascript.common.node.TypeScriptCompiler
import fleet.toolchain.common.api.ToolchainKey
import fleet.toolchain.frontend.api.ToolchainDescriptorContribution
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class NodeToolchainTest {
  @TempDir
  lateinit var dir: File

  private fun toolchain(key: ToolchainKey<*>, path: File): Any? {
    loadPlugin()
    // first throws if no descriptor has the key, and !! fails if the descriptor has no converter.
    val descriptor = Contributions.all<ToolchainDescriptorContribution>().first { it.key == key }.descriptor
    // runBlocking waits for the suspending converter, so the test sees its result directly.
    return runBlocking { descriptor.converter!!(fileAddress(path.path)) }
  }

  private fun script(path: String, output: String): File =
    File(dir, path).apply { parentFile.mkdirs(); writeText("#!/bin/sh\necho $output\n"); setExecutable(true) }

  @Test
  fun `a node file, a folder holding node and a folder holding bin-node each give the version node reports`() {
    val node = script("a/node", "v18.1.0")
    script("b/bin/node", "v20.2.0")
    // The reported v18.1.0 appears as Node.js 18.1.0, with the path left as given.
    assertEquals(NodeInterpreter(node.path, "Node.js 18.1.0"), toolchain(NODEJS_TOOLCHAIN_KEY, node))
    // A folder holding node resolves to that node file.
    assertEquals(NodeInterpreter(node.path, "Node.js 18.1.0"), toolchain(NODEJS_TOOLCHAIN_KEY, File(dir, "a")))
    // A folder with node only under bin resolves to bin/node.
    assertEquals(NodeInterpreter(File(dir, "b/bin/node").path, "Node.js 20.2.0"), toolchain(NODEJS_TOOLCHAIN_KEY, File(dir, "b")))
  }

  @Test
  fun `a missing path gives nothing, and a path that is not node gives the invalid-interpreter warning`() {
    assertNull(toolchain(NODEJS_TOOLCHAIN_KEY, File(dir, "missing")))
    val notNode = script("python", "Python 3.11")
    // A script that does not print a node version gives null and posts a warning, and the newest
    // notification's text is checked.
    assertNull(toolchain(NODEJS_TOOLCHAIN_KEY, notNode))
    assertEquals("warning: Invalid Node.js interpreter specified: Interpreter with the path '${notNode.path}' is not a valid Node interpreter.",
                 NotificationEntity.all().last().toString())
  }

  @Test
  fun `a TypeScript compiler path is one when it exists`() {
    val tsc = script("tsc", "Version 5.4.0")
    // The compiler's second field stays null even though the script prints a version.
    assertEquals(TypeScriptCompiler(tsc.path, null), toolchain(TYPESCRIPT_TOOLCHAIN_KEY, tsc))
    assertNull(toolchain(TYPESCRIPT_TOOLCHAIN_KEY, File(dir, "missing-tsc")))
  }
}
