// The host example: does Fleet's part for one command: loads JSPlugin into the stand-in host, opens the
// project root, runs the plug-in's workers, then does what the editor would do for the command.
package fleet.host

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.document.DocumentEntity
import fleet.common.fs.ProjectRootTag
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.language.FileNameMatcher
import fleet.com.intellij.json.jsonParser
import fleet.common.topology.LOCAL_HOST_ID
import fleet.frontend.document.LanguageDetectorContribution
import fleet.frontend.language.MediaTypeContribution
import fleet.frontend.language.registerMediaType
import fleet.frontend.lang.parser
import fleet.frontend.icons.IconKeys
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.WorkerContribution
import fleet.kernel.plugins.registerPluginScope
import fleet.language.javascript.JSPlugin
import fleet.language.xml.htmlId
import fleet.plugins.smartMode.common.api.AdhocProjectConfiguratorContribution
import kotlinx.coroutines.runBlocking
import java.io.File

const val CARET = "<caret>"

val jsonId = LanguageId("json")
val jsonMediaType = MediaType("text", "json")

private var loaded = false

/** Loads JSPlugin the way Fleet does (once), plus the host's own JSON and HTML languages. */
fun loadPlugin() {
  // A second call returns at once, so each contribution is registered only once per process.
  if (loaded) return
  loaded = true
  val plugin = JSPlugin()
  val pluginScope = PluginScope(plugin.key, JSPlugin::class.java.classLoader).also(::registerPluginScope)
  with(ContributionScope(pluginScope)) {
    registerMediaType(arrayOf(FileNameMatcher.Extension("json")), jsonMediaType, jsonId, IconKeys.FileTypes.javascript, "JSON", "json")
    parser(jsonId, jsonParser)
    registerMediaType(arrayOf(FileNameMatcher.Extension("html")), MediaType("text", "html"), htmlId, IconKeys.FileTypes.html, "HTML", "html")
    // the external reformat tool another plug-in would provide
    Contributions.add(ExternalReformatTool("prettier", "Prettier"))
    with(plugin) { load(pluginScope) }
  }
}

fun runWorkers() = runBlocking {
  for (worker in Contributions.all<WorkerContribution>()) worker.body(this)
}

fun fileAddress(path: String) = FileAddress(LOCAL_HOST_ID, ProtocolPath(File(path).absoluteFile.normalize().path))

fun mediaTypeOf(fileName: String): MediaTypeContribution? =
  Contributions.all<MediaTypeContribution>().firstOrNull { c -> c.matchers.any { it.matches(fileName) } }

/** A document for [path]: its language from the media types by file name, then from the language detectors. */
fun openDocument(path: String): Pair<DocumentEntity, Long?> {
  val raw = File(path).readText()
  // The offset is taken before the marker is removed, so "ab<caret>c" gives 2, the index of c in
  // the text without the marker; only the first marker is removed.
  val caret = raw.indexOf(CARET).takeIf { it >= 0 }?.toLong()
  val byName = mediaTypeOf(File(path).name)
  val document = DocumentEntity(fileAddress(path), raw.replaceFirst(CARET, ""), byName?.languageId, byName?.mediaType)
  // Of the detectors that give a result, the one with the lowest priority value replaces the
  // language and media type found by file name.
  Contributions.all<LanguageDetectorContribution>().sortedBy { it.priority }.firstNotNullOfOrNull { it.detect(document) }?.let {
    document.languageId = it.languageId
    document.mediaType = it.mediaType
  }
  return document to caret
}

/** Opens [dir] as a project root with the configurations registered for the media types of its files. */
fun openProjectRoot(dir: String): SharedProjectRootEntity {
  val folder = File(dir).absoluteFile
  // Files at most three levels below the root are scanned, skipping hidden folders and
  // node_modules, so a media type that appears only deeper adds no configuration.
  val mediaTypes = folder.walkTopDown().maxDepth(3).onEnter { it == folder || !(it.name.startsWith(".") || it.name == "node_modules") }
    .filter { it.isFile }.mapNotNull { mediaTypeOf(it.name)?.mediaType }.toSet()
  val configurations = Contributions.all<AdhocProjectConfiguratorContribution>().filter { it.mediaType in mediaTypes }.map { it.configuration() }
  val root = SharedProjectRootEntity(fileAddress(folder.path), configurations.map { it.configuratorId }.toSet(),
                                     ProjectRootTag(configurations.firstOrNull()?.tag ?: "local"))
  return SharedProjectRootEntity.add(root)
}

fun languagesCommand() {
  for (c in Contributions.all<MediaTypeContribution>().filter { it.languageId != jsonId && it.languageId != htmlId }) {
    val patterns = c.matchers.joinToString(", ") { (it as FileNameMatcher.Extension).let { e -> "*.${e.extension}" } }
    println("${c.presentableName}\t${c.languageId}\t${c.mediaType}\t${patterns.ifEmpty { "(no pattern)" }}")
  }
}

fun languageCommand(path: String) {
  val (document, _) = openDocument(path)
  val c = Contributions.all<MediaTypeContribution>().firstOrNull { it.languageId == document.languageId }
  println(c?.let { "${it.presentableName}\t${it.languageId}\t${document.mediaType}" } ?: "no language")
}

/** The folder a command's path argument names, or the folder of the file it names. */
fun rootOf(path: String): String = File(path).let { if (it.isDirectory) it.path else it.absoluteFile.parent }

fun main(args: Array<String>) {
  val command = args.firstOrNull() ?: error("usage: <command> [args]; see README.md")
  val rest = args.drop(1)
  loadPlugin()
  // No root is opened for toolchain; other commands open the folder of their first argument that
  // exists on disk.
  if (command != "toolchain") rest.firstOrNull { File(it).exists() }?.let { openProjectRoot(rootOf(it)) }
  runWorkers()
  when (command) {
    "languages" -> languagesCommand()
    "language" -> languageCommand(rest[0])
    "tree" -> tree(rest[0]).forEach(::println)
    "settings" -> settingsCommand(rest.firstOrNull())
    "toolchain" -> toolchainCommand(rest[0], rest[1])
    "complete" -> completeCommand(rest[0], rest[1])
    "snippets" -> snippetsCommand(rest[0])
    "format" -> formatCommand(rest[0])
    "highlight" -> highlight(rest[0]).forEach(::println)
    "semantic" -> semantic(LanguageId(rest[0]), rest.drop(1)).forEach(::println)
    "structure" -> structure(rest[0]).forEach(::println)
    "folding" -> folding(rest[0]).forEach(::println)
    "brace" -> brace(rest[0]).forEach(::println)
    "comment" -> print(comment(rest[0]))
    "type" -> print(type(rest[0], rest[1]))
    "enter" -> print(enter(rest[0]))
    "launch" -> launchCommand(rest[0], rest[1], "--debug" in rest)
    "run-at" -> runAtCommand(rest[0])
    "run-anything" -> runAnythingCommand(rest[0], rest.getOrElse(1) { "" })
    "terminal" -> terminalCommand(rest[0])
    "attach" -> attachCommand(rest[0].toInt(), rest.getOrNull(1))
    else -> error("unknown command: $command")
  }
  kotlin.system.exitProcess(0)
}
