/*
 * End finder that returns the last RBRACKET among the node's right siblings, or null when there is
 * none.
 */
package fleet.language.javascript.formater

import boringFormatter.lastRightSibling

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object InnerBracketEnd: (SyntaxNode) -> SyntaxNode? {
    override fun invoke(node: SyntaxNode): SyntaxNode? {
        return node.lastRightSibling(JSTokenTypes.RBRACKET)
    }
}
