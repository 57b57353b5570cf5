// `tree FILE`: the syntax tree the parser registered for FILE's language makes of it.
package fleet.host

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.lang.parse

/** One line a node: type, range, and for a leaf its text; errors with their message, nodes of another language with its id. */
fun tree(path: String): List<String> {
  val (document, _) = openDocument(path)
  val root = parse(document.languageId, document.text)?.root() ?: return listOf("no parser for ${document.languageId}")
  val lines = mutableListOf<String>()
  fun walk(node: SyntaxNode, depth: Int) {
    val text = if (node.children().isEmpty()) " " + node.text.toString().replace("\n", "\\n").replace("\t", "\\t").let { "\"$it\"" } else ""
    val error = node.errorMessage?.let { " error: $it" } ?: ""
    val language = if (node.language != root.language) " (${node.language})" else ""
    lines += "${"  ".repeat(depth)}${node.type} [${node.startOffset}, ${node.endOffset})$text$error$language"
    node.children().forEach { walk(it, depth + 1) }
  }
  walk(root, 0)
  return lines
}
