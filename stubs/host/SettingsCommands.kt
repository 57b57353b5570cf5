// The host's settings, toolchain, run-configuration completion and snippets commands.
package fleet.host

import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.code.snippets.SnippetsContribution
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.settings.SettingContribution
import fleet.frontend.settings.hiddenFromUi
import fleet.javascript.protocol.NODEJS_TOOLCHAIN_KEY
import fleet.javascript.protocol.TYPESCRIPT_TOOLCHAIN_KEY
import fleet.kernel.plugins.Contributions
import fleet.schema.common.api.ConfigZipper
import fleet.schema.common.api.get
import fleet.schema.frontend.api.ConfigSchemaLocation
import fleet.schema.frontend.api.SchemaCompletionContribution
import fleet.toolchain.frontend.api.ToolchainDescriptorContribution
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import noria.NoriaContext
import noria.StateCell
import noria.UiNode
import java.io.File

/** Each registered setting: key, name, group, shown or hidden; then the UI tree of each shown setting that draws its own. */
fun settingsCommand(dir: String?) {
  val settings = Contributions.all<SettingContribution>()
  for (s in settings) {
    val visibility = if (s.key in hiddenFromUi) "hidden" else "shown"
    // a toolchain's setting is shown under its toolchain descriptor
    val toolchain = Contributions.all<ToolchainDescriptorContribution>().firstOrNull { it.descriptor.settingsKey == s.key }
    val name = s.ui?.presentableName ?: toolchain?.let { it.descriptor.longName ?: it.name } ?: "-"
    println("${s.key}\t$name\t${s.ui?.group ?: toolchain?.group ?: "-"}\t$visibility")
  }
  val location = SettingsFileLocation(SettingsLocation.LOCAL, dir?.let { fileAddress(File(it, ".fleet/settings.json").path) })
  for (s in settings.filter { it.key !in hiddenFromUi }) {
    val render = s.ui?.renderer ?: continue
    val context = NoriaContext(UiNode("Setting", listOf(s.key.toString())))
    context.render(location, TextMatching.Matcher(""), StateCell(Unit))
    println(context.node.print())
  }
}

/** What the Node.js interpreter or TypeScript compiler descriptor makes of [path]. */
fun toolchainCommand(kind: String, path: String) {
  val key = when (kind) {
    "node" -> NODEJS_TOOLCHAIN_KEY
    "typescript" -> TYPESCRIPT_TOOLCHAIN_KEY
    else -> error("toolchain kind is node or typescript")
  }
  val descriptor = Contributions.all<ToolchainDescriptorContribution>().first { it.key == key }
  val toolchain = runBlocking { descriptor.descriptor.converter!!(fileAddress(path)) }
  println("${descriptor.group}\t${descriptor.descriptor.longName}\t${toolchain ?: descriptor.descriptor.missingToolchainMessage}")
  NotificationEntity.all().forEach(::println)
}

/** The items and default the completion registered for schema key [key] gives at the caret of [path]. */
fun completeCommand(key: String, path: String) {
  val (document, caret) = openDocument(path)
  val root = ConfigZipper(Json.parseToJsonElement(document.text), null, null, document.fileAddress)
  val zipper = jsonPathAt(document.text, caret?.toInt() ?: error("no $CARET in $path")).fold(root) { z, step ->
    if (step is String) z[step]!! else ConfigZipper((z.element as JsonArray)[step as Int], null, z, z.correspondingFileAddress)
  }
  val contribution = Contributions.all<SchemaCompletionContribution>().first { (it.key.javaClass.enclosingClass ?: it.key.javaClass).simpleName == key }
  val provider = contribution.provider() ?: return
  for (item in runBlocking { provider.provideCompletion(ConfigSchemaLocation(zipper)).toList() }) {
    println(listOfNotNull(item.presentableText, item.value.element, item.typeText).joinToString("\t"))
  }
  println("default: ${provider.provideDefaultValue(zipper)?.element}")
}

/** The path (property names and array indices) of the innermost JSON value holding [offset]. */
fun jsonPathAt(text: String, offset: Int): List<Any> {
  var i = 0
  var found = emptyList<Any>()
  fun skip() { while (i < text.length && text[i].isWhitespace()) i++ }
  fun string(): String {
    val start = ++i
    while (text[i] != '"') i += if (text[i] == '\\') 2 else 1
    return text.substring(start, i++)
  }
  fun value(path: List<Any>) {
    skip()
    val start = i
    when (text[i]) {
      '{' -> { i++; skip(); while (text[i] != '}') { skip(); val name = string(); skip(); i++; value(path + name); skip(); if (text[i] == ',') i++; skip() }; i++ }
      '[' -> { i++; skip(); var n = 0; while (text[i] != ']') { value(path + n++); skip(); if (text[i] == ',') i++; skip() }; i++ }
      '"' -> string()
      else -> while (i < text.length && text[i] !in ",}] \t\r\n") i++
    }
    if (offset in start..i && path.size >= found.size) found = path
  }
  value(emptyList())
  return found
}

/** The snippets registered for a language, named by its id or by a file extension of it. */
fun snippetsCommand(language: String) {
  val id = mediaTypeOf("file.$language")?.languageId?.toString() ?: language
  val snippets = Contributions.all<SnippetsContribution>().filter { it.languageId.toString() == id }.flatMap { it.snippets }
  if (snippets.isEmpty()) println("no snippets for $id")
  for (s in snippets) println("${s.prefix}\t${s.description}\t${s.body.replace("\n", "\\n")}")
}
