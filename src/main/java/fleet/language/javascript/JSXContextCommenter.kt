/*
 * Chooses between JSX-style and plain JavaScript commenting for a leaf in JSX-capable code.
 * getCommenter tests attributes first, then four structural checks that walk the leaf's parents or
 * its nearest non-whitespace siblings. Any match yields a JSXCommenter, otherwise a JSCommenter is
 * returned. Sibling walks skip whitespace using the aspect map for WhitespaceNodeAspect.
 */
package fleet.language.javascript

import fleet.ast.WhitespaceNodeAspect
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.xml.XmlTokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.commenter.Commenter
import fleet.frontend.lang.commenter.ContextCommenter
import fleet.frontend.lang.aspects.nextSiblingSkipWhitespaces
import fleet.frontend.lang.aspects.prevSiblingSkipWhitespaces
import fleet.frontend.lang.getAspectMap
import fleet.language.xml.xmlId

class JSXContextCommenter : ContextCommenter {
  override fun `getCommenter`(leaf: SyntaxNode): Commenter<out Any> {
    // Attributes are tested first, so a leaf directly under an XML attribute gets JS commenting
    // even if a later check would also match.
    if (isXmlAttribute(leaf)) {
      return JSCommenter()
    }
    if (isNonRootXmlElement(leaf) || isEmbeddedJsxComment(leaf) || isInsideJSXFragment(leaf) || isEmptyRootElementBody(leaf)) {
      return JSXCommenter()
    }
    else {
      return JSCommenter()
    }
  }

  private fun isXmlAttribute(leaf: SyntaxNode): Boolean {
    return leaf.parent()?.`type` == JSStubElementTypes.XML_ATTRIBUTE
  }

  private fun isInsideJSXFragment(leaf: SyntaxNode): Boolean {
    // Looks for an enclosing embedded expression but gives up at the first statement node, so a
    // leaf inside, say, an if statement within a function body inside braces falls back to JS
    // commenting.
    return parentOfType(leaf, JSStubElementTypes.EMBEDDED_EXPRESSION, JSElementTypes.LABELED_STATEMENT, JSElementTypes.EMPTY_STATEMENT, JSElementTypes.IF_STATEMENT, JSElementTypes.CONTINUE_STATEMENT, JSElementTypes.BREAK_STATEMENT, JSElementTypes.WITH_STATEMENT, JSStubElementTypes.RETURN_STATEMENT, JSElementTypes.THROW_STATEMENT, JSElementTypes.TRY_STATEMENT, JSElementTypes.SWITCH_STATEMENT, JSElementTypes.FOR_IN_STATEMENT, JSElementTypes.FOR_STATEMENT, JSElementTypes.WHILE_STATEMENT, JSElementTypes.DOWHILE_STATEMENT, JSElementTypes.EXPRESSION_STATEMENT) != null
  }

  // walks up until a parent of the given type is found or one of the stop types is reached
  private fun parentOfType(node: SyntaxNode, type: IElementType, vararg stopAt: IElementType): SyntaxNode? {
    var parent = node.parent()
    while (parent != null) {
      if (parent.`type` == type) {
        return parent
      }
      else {
        // The target type is checked before the stop types, so a parent matching the target is
        // returned even if it also appears in stopAt.
        if (stopAt.contains(parent.`type`)) {
          return null
        }
        else {
          parent = parent.parent()
        }
      }
    }
    // Reaching the root without a match also yields null.
    return null
  }

  private fun isNonRootXmlElement(leaf: SyntaxNode): Boolean {
    if (leaf.language == xmlId) {
      // Matches XML leaves whose grandparent is the JSX literal; XML leaves whose parent is the
      // literal itself do not match here.
      if (leaf.parent()?.parent()?.`type` == JSElementTypes.JSX_XML_LITERAL_EXPRESSION) {
        return true
      }
    }
    return false
  }

  // the closing tag start directly after the opening tag end of a root element
  private fun isEmptyRootElementBody(leaf: SyntaxNode): Boolean {
    // Matches the '</' whose nearest non-whitespace previous sibling is a tag end, directly under
    // the JSX literal, e.g. in '<div></div>' or '<div> </div>'.
    if (leaf.language == xmlId && leaf.`type` == XmlTokenType.XML_END_TAG_START) {
      if (leaf.parent()?.`type` == JSElementTypes.JSX_XML_LITERAL_EXPRESSION) {
        if (prevSiblingSkipWhitespaces(leaf, getAspectMap(WhitespaceNodeAspect.Id))?.`type` == XmlTokenType.XML_TAG_END) {
          return true
        }
      }
    }
    return false
  }

  private fun isEmbeddedJsxComment(leaf: SyntaxNode): Boolean {
    val whitespaceMap = getAspectMap(WhitespaceNodeAspect.Id)
    if (leaf.parent()?.`type` == JSStubElementTypes.EMBEDDED_EXPRESSION && leaf.parent()?.parent()?.`type` == JSElementTypes.JSX_XML_LITERAL_EXPRESSION) {
      if (leaf.`type` == JSTokenTypes.XML_LBRACE && nextSiblingSkipWhitespaces(leaf, whitespaceMap)?.`type` == JSTokenTypes.C_STYLE_COMMENT) {
        return true
      }
      if (leaf.`type` == JSTokenTypes.XML_RBRACE && prevSiblingSkipWhitespaces(leaf, whitespaceMap)?.`type` == JSTokenTypes.C_STYLE_COMMENT) {
        return true
      }
      // The comment token itself always counts; any other token in such an expression, like an
      // identifier, returns false.
      return if (leaf.`type` == JSTokenTypes.C_STYLE_COMMENT) {
        true
      }
      else {
        false
      }
    }
    return false
  }

}
