// Stand-in for Fleet's IntelliJ language bridge (fleet.lang.intellij.common): runs IntelliJ parsers as Fleet parsers, through the registered builder customizers.
package fleet.lang.intellij.common

import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.lang.Language
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.xml.XMLLanguage
import fleet.com.jetbrains.lang.parsing.builder.MarkerPsiBuilder
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.Parser
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Contributions
import fleet.kernel.plugins.register
import fleet.language.xml.xmlId

data class PsiBuilderCustomizerContribution(val language: Language, val customizer: (MarkerPsiBuilder) -> Unit)

fun ContributionScope.psiBuilderCustomizer(language: Language, customizer: (MarkerPsiBuilder) -> Unit) =
  register(PsiBuilderCustomizerContribution(language, customizer))

fun SyntaxNode.getElementType(): IElementType? = type as? IElementType

object TodoNodeExtender {
  val COMMENT_TODO: IElementType = IElementType("COMMENT_TODO", Language("TODO"))
}

/** A Fleet parser for [languageId] made of an IntelliJ parser definition; XML nodes (JSX) report the XML language. */
class IntellijParser(private val languageId: LanguageId, private val definition: ParserDefinition) : Parser {
  override fun parse(text: String): SyntaxNode {
    val language = definition.fileNodeType.language
    val builder = MarkerPsiBuilder(text, definition.createLexer(), definition.whiteSpaceAndComments)
    Contributions.all<PsiBuilderCustomizerContribution>().filter { it.language == language }.forEach { it.customizer(builder) }
    definition.parse(builder)
    return builder.buildTree(definition.fileNodeType) { if (it.language == XMLLanguage) xmlId else languageId }
  }
}
