// The host's `format` command: the editor's Reformat through the formatter the plug-in registered for a file's language.
package fleet.host

import fleet.frontend.code.formatter.api.reformat

fun formatCommand(path: String) {
  val (document, _) = openDocument(path)
  print(reformat(document) ?: error("no formatter for ${document.languageId}"))
}
