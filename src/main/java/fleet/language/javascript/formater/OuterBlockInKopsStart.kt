/*
 * Start matcher that is true when the node's type is in BLOCK_STATEMENTS and its parent's type is
 * in kopsStatements; any type that is not an IElementType is passed on as null.
 */
package fleet.language.javascript.formater

import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object OuterBlockInKopsStart: (SyntaxNode) -> Boolean {
    override fun invoke(node: SyntaxNode): Boolean {
        return JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS.contains(node.type as? IElementType)
                && kopsStatements.contains(node.parent()?.type as? IElementType)
    }
}
