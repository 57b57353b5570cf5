/*
 * Start matcher that is true for either a doc comment token or a C-style comment token.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

val MultilineCommentStart: (SyntaxNode) -> Boolean = { node ->
  node.type == JSTokenTypes.DOC_COMMENT || node.type == JSTokenTypes.C_STYLE_COMMENT
}
