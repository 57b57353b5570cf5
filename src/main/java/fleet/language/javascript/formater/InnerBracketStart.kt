/*
 * Start matcher that is true only for a `[` token that is its parent's first child.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object InnerBracketStart: (SyntaxNode) -> Boolean {
    override fun invoke(node: SyntaxNode): Boolean {
        return node.type == JSTokenTypes.LBRACKET && node.parent()?.firstChild() == node
    }
}
