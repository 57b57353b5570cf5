/*
 * True when the left node is a colon and the leafLeaftSkipEmptyLeafs result from it is not a `{`;
 * a null result also counts as true.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object IsAfterColon : (SyntaxNode, SyntaxNode) -> Boolean {
    override fun invoke(L: SyntaxNode, R: SyntaxNode): Boolean {
        return L.type == JSTokenTypes.COLON && L.leafLeaftSkipEmptyLeafs()?.type != JSTokenTypes.LBRACE
    }
}
