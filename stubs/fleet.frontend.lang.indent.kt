// Stand-in for Fleet's fleet.frontend.lang.indent (the indenter of a document's language), written from this plug-in's calls.
package fleet.frontend.lang.indent

import andel.editor.Document
import fleet.frontend.lang.FormatterContribution
import fleet.frontend.lang.RangeIndenter
import fleet.kernel.plugins.Contributions

/** The indenter of the formatter registered for the document's language. */
fun getIndenter(document: Document): RangeIndenter? =
  Contributions.all<FormatterContribution>().lastOrNull { it.languageId == document.languageId }?.formatter?.indenter
