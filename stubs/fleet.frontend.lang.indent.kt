// Stand-in for Fleet's fleet.frontend.lang.indent (the indenter of a document's language), written from this plug-in's calls.
package fleet.frontend.lang.indent

import andel.editor.Document
import fleet.frontend.lang.RangeIndenter
import fleet.frontend.lang.formatterOf

/** The indenter of the formatter registered for the document's language. */
fun getIndenter(document: Document): RangeIndenter? =
  formatterOf(document.languageId)?.indenter
