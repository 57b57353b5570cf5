/*
 * Checks how the plug-in turns run configurations into launches. run.json tasks of the npm, node,
 * browser and node-attach types go through the host's launch and become launcher params. Test
 * files, package.json scripts, run-anything, the terminal PATH preprocessor and attach-to-process
 * each produce run tasks. launchJson removes the type from a JSON task, launches it with dir as
 * both working directory and project root, and returns the params or the error message. runAt asks
 * the document's ad-hoc providers for a task at the caret.
 */
package fleet.language.javascript

import fleet.api.SourcePosition
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsLocation
import fleet.common.topology.Filesystem
import fleet.frontend.debug.AttachToProcessHandlerContribution
import fleet.frontend.debug.v2.debugModifiers
import fleet.frontend.run.api.AdhocRunTaskProviderContribution
import fleet.frontend.run.api.launchRunTask
import fleet.frontend.run.api.launchedRunTasks
import fleet.frontend.run.api.terminal.RunTerminalPreprocessorEntity
import fleet.frontend.run.api.terminal.TerminalPreprocessorScope
import fleet.frontend.run.api.toTask
import fleet.frontend.run.api.v2.DocumentTaskProviderContribution
import fleet.frontend.run.api.v2.ProjectRunAnythingProvider
import fleet.frontend.run.api.v2.RunContextBuilder
import fleet.frontend.run.api.v2.launch
import fleet.frontend.settings.frontendSettings
import fleet.host.fileAddress
import fleet.host.loadPlugin
import fleet.host.openDocument
import fleet.host.projectRootOf
import fleet.javascript.backend.startFleetJSBackend
import fleet.javascript.protocol.NodeJsAttachTask
import fleet.javascript.protocol.NpmTask
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.findPluginScope
import fleet.language.javascript.runv2.fixCommandAndScripts
import fleet.language.javascript.runv2.guessPackageManager
import fleet.language.javascript.runv2.isBatchUpdateCommand
import fleet.language.javascript.runv2.sanitizePath
import fleet.plugins.javascript.common.runv2.BrowserLaunchParams
import fleet.plugins.javascript.common.runv2.DebugBrowserModifierParams
import fleet.plugins.javascript.common.runv2.NodeAttachLauncherParams
import fleet.plugins.javascript.common.runv2.NodeLauncherParams
import fleet.plugins.javascript.common.runv2.NpmLauncherParams
import fleet.protocol.debug.ProcessAttachInfo
import fleet.protocol.run.RunTask
import fleet.util.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import noria.model.ActionContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JSRunTest {
  @TempDir
  lateinit var dir: File

  @AfterEach
  fun closeProjectRoots() = SharedProjectRootEntity.all().filter { it.fileAddress.path.joinToString().startsWith(dir.path) }
    .forEach { SharedProjectRootEntity.remove(it) }

  private fun file(path: String, text: String = ""): File = File(dir, path).apply { parentFile.mkdirs(); writeText(text) }

  private fun path(relative: String) = File(dir, relative).path

  /**
   * True when any PATH entry holds an executable with exactly that name; it decides whether
   * tool-dependent tests run.
   */
  private fun onPath(name: String) = System.getenv("PATH").orEmpty().split(File.pathSeparator).any { File(it, name).canExecute() }

  /** What the host's `launch` makes of a run.json task run in [dir]: launcher params or the error. */
  private fun launchJson(task: String): Any? = runBlocking {
    loadPlugin()
    val json = Json.parseToJsonElement(task).jsonObject
    val type = json.getValue("type").jsonPrimitive.content
    // The type serves as both name and type of the task, and the payload is the JSON without the
    // type key.
    val launched = launchRunTask(RunTask(type, type, fileAddress(dir.path), payload = JsonObject(json - "type")), projectRootOf(dir.path))
    // Exactly one launch is expected. A failure yields its message, so tests can compare it as
    // text.
    launched.launch.single().let { if (it is Either.Value) it.value.params else (it as Either.Error).error.message }
  }

  /** The legacy run task offered at `<caret>` of [name] holding [text]. */
  private fun runAt(name: String, text: String): RunTask? = runBlocking {
    loadPlugin()
    val (document, caret) = openDocument(file(name, text).path)
    // The first provider for the document's media type that returns a task wins; the result is
    // null when none does.
    Contributions.all<AdhocRunTaskProviderContribution>().filter { it.mediaType == document.mediaType }.firstNotNullOfOrNull { it.provide(document, caret) }
  }

  @Test
  fun `an npm task runs the given executable with --prefix for a package file, and yarn without it`() {
    file("app.js")
    file("sub/package.json", "{}")
    // The bin folder does not end with npm, so npm is appended. The package file's folder becomes
    // --prefix, placed before the command's words.
    val npm = launchJson("""{"type": "npm", "command": "run build", "packageFile": "sub/package.json", "packageManagerExecutable": "${path("bin")}"}""")
    npm as NpmLauncherParams
    assertEquals(path("bin/npm"), npm.executable.path.joinToString())
    assertEquals(listOf("--prefix", path("sub"), "run", "build"), npm.arguments)
    assertEquals(dir.path, npm.projectRootId)
    // With yarn.lock present the manager becomes yarn: there is no --prefix, the blank argument is
    // dropped, and install counts as a batch update.
    file("yarn.lock")
    val yarn = launchJson("""{"type": "npm", "command": "install", "commandArguments": ["--frozen-lockfile", ""], "packageManagerExecutable": "tools"}""")
    yarn as NpmLauncherParams
    assertEquals(path("tools/yarn") to listOf("install", "--frozen-lockfile"), yarn.executable.path.joinToString() to yarn.arguments)
    assertEquals(true, yarn.batchUpdate)
  }

  @Test
  fun `the package manager comes from the lock files, then from package json, else npm`() = runBlocking {
    val fs = Filesystem.local
    assertEquals("npm", fs.guessPackageManager(fileAddress(dir.path).path))
    file("package.json", "{\n  \"name\": \"a\",\n  \"packageManager\":\"pnpm@8.6.0\"\n}")
    assertEquals("pnpm", fs.guessPackageManager(fileAddress(dir.path).path))
    file("yarn.lock")
    assertEquals("yarn", fs.guessPackageManager(fileAddress(dir.path).path))
  }

  @Test
  fun `run x splits into run and the script, and only installs and updates are batch updates`() {
    // A run command with a second word splits into run and that script; a single word stays the
    // command with no script.
    assertEquals("run" to "build", fixCommandAndScripts("run build", null))
    assertEquals("test" to null, fixCommandAndScripts("test", null))
    assertEquals(listOf(true, true, false), listOf("i", "upgrade", "run").map { it.isBatchUpdateCommand() })
  }

  @Test
  fun `an executable path gets the executable's name unless it ends with it, relative to the working directory`() {
    val workingDir = fileAddress(dir.path)
    val sanitize = { p: String -> Filesystem.local.sanitizePath(p, "npm", "cmd", workingDir).getOrThrow().path.joinToString() }
    // /opt/node gets npm appended and /opt/node/npm is kept as it is. The relative tools is
    // resolved against the working directory before npm is added.
    assertEquals(listOf("/opt/node/npm", "/opt/node/npm", path("tools/npm")), listOf("/opt/node", "/opt/node/npm", "tools").map(sanitize))
  }

  @Test
  fun `pnpm runs from node_modules through node, and a missing package manager is an error`() {
    // The test runs only where node is installed and neither pnpm nor yarn is, so detection has to
    // use node_modules or fail.
    assumeTrue(onPath("node") && !onPath("pnpm") && !onPath("yarn"))
    file("app.js")
    file("pnpm-lock.yaml")
    file("node_modules/pnpm/bin/pnpm.cjs")
    val pnpm = launchJson("""{"type": "npm", "command": "run build"}""") as NpmLauncherParams
    // pnpm is launched as node, with pnpm.cjs from node_modules as the first argument, ahead of
    // the command.
    assertEquals("node", File(pnpm.executable.path.joinToString()).name)
    assertEquals(listOf(path("node_modules/pnpm/bin/pnpm.cjs"), "run", "build"), pnpm.arguments)
    file("pnpm-lock.yaml").delete()
    file("yarn.lock")
    // With yarn.lock present and no yarn found, the launch gives this message instead of params.
    assertEquals("Missing packageManagerExecutable and failed to detect it automatically.", launchJson("""{"type": "npm", "command": "run build"}"""))
  }

  @Test
  fun `a node task runs node with its options, then the file and its app options`() {
    val params = launchJson("""{"type": "node", "nodeExecutablePath": "${path("n")}", "nodeOptions": ["--inspect", " "], "file": "app.js", "appOptions": ["-v"]}""")
    // node is appended to the folder and the blank option is dropped. Arguments are ordered node
    // options, then the file, then the app options.
    assertEquals(NodeLauncherParams(fileAddress(path("n/node")), listOf("--inspect", "app.js", "-v")), params)
  }

  @Test
  fun `a browser task opens a file of the working directory, and debugging adds its url`() {
    val params = launchJson("""{"type": "browser", "url": "index.html"}""") as BrowserLaunchParams
    // A relative url becomes a file: url under the working directory, and the browser defaults to
    // chrome.
    assertEquals("chrome" to "file:${path("index.html")}", params.browser to params.url)
    val task = RunTask("b", "browser", payload = Json.parseToJsonElement("""{"url": "http://localhost:3000"}""")).toTask()
    // The second part of the pair holds the launcher modifiers; the debug modifier receives the
    // task's url.
    val modifiers = debugModifiers(task)!!.second as Either.Value
    assertEquals(DebugBrowserModifierParams("http://localhost:3000"), modifiers.value.launcherModifiers.single().second)
  }

  @Test
  fun `an attach task attaches to its pid, signalling node processes on unix`() {
    // Runs only under Unix path separators. The last param is true for the default kind and false
    // when the kind is chrome.
    assumeTrue(File.separatorChar == '/')
    assertEquals(NodeAttachLauncherParams(42, "local", true), launchJson("""{"type": "node-attach", "pid": 42}"""))
    assertEquals(NodeAttachLauncherParams(42, "local", false), launchJson("""{"type": "node-attach", "pid": 42, "kind": "chrome"}"""))
  }

  @Test
  fun `a test file gives a jest task for the test at the caret, named with its describes, or vitest when installed`() {
    val test = "describe('math', () => {\n  it('ad<caret>ds', () => {\n    expect(1 + 1).toBe(2)\n  })\n})\n"
    val jest = runAt("math.test.js", test)!!
    assertEquals("math.test.js" to "jest", jest.name to jest.type)
    // testNames lists the describe and it titles from outer to inner, ending at the test around
    // the caret.
    assertEquals("""{"testFile":"${path("math.test.js")}","testNames":["math","adds"]}""", jest.payload.toString())
    // An installed vitest package under node_modules switches the task type from jest to vitest.
    File(dir, "node_modules/vitest").mkdirs()
    assertEquals("vitest", runAt("math.test.js", test)!!.type)
    // With no caret inside a test call, the payload names only the file.
    assertEquals("""{"testFile":"${path("math.test.js")}"}""", runAt("math.test.js", test.replace("<caret>", ""))!!.payload.toString())
  }

  @Test
  fun `no test task for a caret outside a test call or a file that is no test`() {
    // A caret outside every test call gives no task, and neither does a file whose name lacks
    // .test.
    assertNull(runAt("math.test.js", "const a = 1<caret>\ndescribe('math', () => {})\n"))
    assertNull(runAt("math.js", "describe('math', () => { it('a<caret>', () => {}) })\n"))
  }

  @Test
  fun `package json gives npm run for the script at the caret, also through the v2 provider, and nothing outside scripts`() {
    file("app.js")
    val json = "{\n  \"name\": \"app\",\n  \"scripts\": {\n    \"bu<caret>ild\": \"tsc\",\n    \"test\": \"jest\"\n  }\n}\n"
    val task = runAt("package.json", json)!!
    // The caret inside the build key gives an npm task in dir that runs the run command with build
    // as its script.
    assertEquals(Triple("npm", dir.path, """{"command":"run","scripts":"build"}"""), Triple(task.type, task.workingDirectory.toString(), task.payload.toString()))
    val provided = runBlocking {
      val (document, caret) = openDocument(path("package.json"))
      // The v2 document provider must offer exactly one task for the same caret.
      Contributions.all<DocumentTaskProviderContribution>().single().provide(document, caret?.let(::SourcePosition)).values.single()
    }
    assertEquals("npm run build", (provided.title as Either.Value).value)
    // A caret on the name value, outside scripts, gives no task.
    assertNull(runAt("package.json", json.replace("<caret>", "").replace("\"app\"", "\"a<caret>pp\"")))
  }

  @Test
  fun `run anything asks the backend for matching scripts, up to the limit, and runs each with npm run`() = runBlocking {
    loadPlugin()
    // Run-anything asks the backend for scripts, so the backend is started after the plug-in
    // loads.
    startFleetJSBackend()
    file("app.js")
    file("package.json", """{"scripts": {"build": "tsc", "build:prod": "tsc -p prod", "test": "jest"}}""")
    val root = projectRootOf(dir.path)
    val provider = Contributions.all<ProjectRunAnythingProvider>().single()
    // The query build matches build and build:prod but not test, and a limit of 5 keeps both.
    assertEquals(listOf("build", "build:prod"), provider.expands("build", root, 5).first().map { it.title })
    // With a limit of 1 a single entry comes back, and it is then turned into a task.
    val entry = provider.expands("build", root, 1).first().single()
    val provided = provider.provides(entry, root).value.tasks.values.single()
    val task = (provided.task as Either.Value).value
    assertEquals(NpmTask("run", "build"), task.params)
    // The provided run step fills the run context before launching, and the launch yields the
    // arguments run build.
    val params = (launch(task, RunContextBuilder().also(provided.run).build()).single() as Either.Value).value.params as NpmLauncherParams
    assertEquals(listOf("run", "build"), params.arguments)
  }

  @Test
  fun `the terminal gets node_modules bin first on PATH only in a node modules root and while the setting is on`() {
    loadPlugin()
    fun prepended(): String? {
      // Each call starts from a PATH holding only /usr/bin, so whatever the preprocessors prepend
      // can be cut off and compared.
      val scope = TerminalPreprocessorScope(fileAddress(dir.path), mutableMapOf("PATH" to "/usr/bin"))
      runBlocking { RunTerminalPreprocessorEntity.all().forEach { with(it.preprocessor) { scope.preprocess() } } }
      // Removing /usr/bin and the separator leaves the prepended part; an empty rest becomes null,
      // meaning nothing was added.
      return scope.environment.getValue("PATH").removeSuffix("/usr/bin").removeSuffix(File.pathSeparator).ifEmpty { null }
    }
    // There is no node_modules folder yet, so nothing is prepended.
    assertNull(prepended())
    File(dir, "node_modules").mkdirs()
    assertEquals(path("node_modules/.bin"), prepended())
    // A local settings file turns the option off, and the prepend stops. The finally block resets
    // the settings location so later tests see the defaults.
    frontendSettings = SettingsFileLocation(SettingsLocation.LOCAL, fileAddress(file("settings.json", """{"nodejs.terminal.addNodeModules": false}""").path))
    try {
      assertNull(prepended())
    } finally {
      frontendSettings = SettingsFileLocation(SettingsLocation.LOCAL, null)
    }
  }

  @Test
  fun `attaching launches an attach task for the process in the backend's project root, or fails without one`() = runBlocking {
    loadPlugin()
    val handler = Contributions.all<AttachToProcessHandlerContribution>().single().handler
    val info = ProcessAttachInfo.LocalProcessAttachInfo(4242, null, "node server.js")
    // With every project root removed there is no backend root, and attach fails with this
    // message.
    SharedProjectRootEntity.all().forEach { SharedProjectRootEntity.remove(it) }
    assertEquals("Backend is not available", handler.attach(ActionContext(emptyMap()), info).exceptionOrNull()?.message)
    file("server.js")
    // Opening dir gives attach a project root to launch in. The launched list is cleared so that
    // single() below sees only this attach.
    projectRootOf(dir.path)
    launchedRunTasks.clear()
    assertEquals("Ok", handler.attach(ActionContext(emptyMap()), info).getOrThrow())
    // The launch runs in the plug-in's coroutine scope, so its child jobs are joined before the
    // launched tasks are read.
    findPluginScope(JSPlugin).coroutineContext[Job]!!.children.forEach { it.join() }
    val launched = launchedRunTasks.single()
    // The payload carries the pid and the command line from the process info.
    assertEquals(NodeJsAttachTask(4242, "node server.js"), Json.decodeFromJsonElement(NodeJsAttachTask.serializer(), launched.task.payload))
    assertEquals(4242, ((launched.launch.single() as Either.Value).value.params as NodeAttachLauncherParams).pid)
  }
}
