/*
 * End finder that returns the very node it is given.
 */
package fleet.language.javascript.formater

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object OuterBlockInKopsEnd: (SyntaxNode) -> SyntaxNode {
    override fun invoke(node: SyntaxNode): SyntaxNode {
        return node
    }
}
