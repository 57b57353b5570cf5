// Stand-in for Fleet's XML/HTML language support (fleet.language.xml), written from this plug-in's calls.
package fleet.language.xml

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.compose.theme.ThemeKey
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.quoteHandler.QuoteHandler
import noria.model.components.editor.EditorSchemeGenerator

val xmlId: LanguageId = LanguageId("xml")
val htmlId: LanguageId = LanguageId("html")

val htmlEditorScheme: EditorSchemeGenerator = EditorSchemeGenerator(htmlId.name)

fun SyntaxNode?.typeIs(type: Any): Boolean = this != null && this.type == type

fun SyntaxNode?.typeIn(vararg types: Any): Boolean = this != null && this.type in types

class XmlQuoteHandler : QuoteHandler

/** A tag in the structure view: its name (none for a fragment). */
object XmlTagDeclaration : PresentableNodeAspect {
  private val tagName = Regex("""^<\s*([\w.:-]+)""")

  override fun presentation(node: SyntaxNode): String? = tagName.find(node.text)?.groupValues?.get(1)

  override fun icon(node: SyntaxNode): ThemeKey<String>? = null
}

// The host's XML typing assists: registered by name only.
fun TypingAssistsBuilder.xmlGt(strictTagMatching: Boolean = false, nodeConstraints: Boolean = true) = char("xmlGt") {}

fun TypingAssistsBuilder.xmlSlash() = char("xmlSlash") {}

fun TypingAssistsBuilder.enterInXmlHtmlTag() = enter("enterInXmlHtmlTag") {}
