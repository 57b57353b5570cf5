/*
 * Describes one brace token kind and its partner for the editor's brace handling: whether to offer
 * auto-closing and whether a brace counts as paired. Auto-closing is decided by JSBraceMatcher
 * from the type of the next node that is not an error element. Pairing adds JSX checks, so that
 * braces in an XML attribute value or embedded expression that has parse errors nearby are treated
 * as unpaired.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.types.JSBlockStatementLazyElementType
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.xml.XmlTokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestorWithType
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafRight
import fleet.com.jetbrains.lang.syntax.skipForward
import fleet.frontend.lang.SimpleBraceNodeAspect
import noria.model.components.editor.SuggestClosing

open class JSBrace(
  override val nodeType: IElementType,
  override val pairedNodeType: IElementType,

  val isRight: Boolean,

  val symbol: String,

  val pairedSymbol: String,
) : SimpleBraceNodeAspect {
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing {
    // If the next node's type is not an IElementType, the matcher receives null.
    val isPairedBracesAllowedBeforeType = JSBraceMatcher.isPairedBracesAllowedBeforeType(this.nodeType, syntaxNode.skipForward(TokenType.ERROR_ELEMENT, forward = true)?.type as? IElementType)
    return when (isPairedBracesAllowedBeforeType) {
      true -> SuggestClosing.Visible(symbol, pairedSymbol)
      else -> SuggestClosing.None
    }
  }

  /**
   * Only `{` and `}` brace kinds are restricted: an XML tag end whose parent is a lazily parsed
   * block statement is rejected, and every other node is allowed.
   */
  fun isAllowedNode(walker: SyntaxNode): Boolean =
    if (nodeType == JSTokenTypes.LBRACE || nodeType == JSTokenTypes.RBRACE) {
      when (walker.type) {
        XmlTokenType.XML_TAG_END -> {
          when (walker.parent()?.type) {
            is JSBlockStatementLazyElementType -> false
            else -> true
          }
        }
        else -> true
      }
    }
    else true

  override fun isPairedNode(node: SyntaxNode): Boolean =
    super.isPairedNode(node) && when (node.type) {
      JSTokenTypes.LBRACE, JSTokenTypes.RBRACE -> {
        // With no attribute-value ancestor, every chain below is null, so the brace stays paired;
        // otherwise an error on the value's last leaf or on either of the next two leaves unpairs
        // it.
        val ancestorWithType = node.ancestorWithType(JSElementTypes.XML_ATTRIBUTE_VALUE)
        when {
          ancestorWithType?.lastLeaf()?.errorMessage != null
          || ancestorWithType?.lastLeaf()?.leafRight()?.errorMessage != null
          || ancestorWithType?.lastLeaf()?.leafRight()?.leafRight()?.errorMessage != null -> false
          else -> true
        }
      }
      // An error child anywhere in the enclosing embedded expression unpairs the brace, and a
      // brace with no such ancestor stays paired.
      JSTokenTypes.XML_RBRACE -> {
        node.ancestorWithType(JSStubElementTypes.EMBEDDED_EXPRESSION)?.let { embeddedExpr ->
          embeddedExpr.children().any { it.errorMessage != null }
        } != true
      }
      else -> true
    }
}
