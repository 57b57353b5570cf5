/*
 * Returns the shared folding aspect for multi-line C-like block comments on JavaScript nodes.
 */
package fleet.language.javascript

import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.multilineClikeCommentFolding

internal object CStyleCommentFoldingFactory : () -> FoldableNodeAspect {
    override fun invoke(): FoldableNodeAspect = multilineClikeCommentFolding
}
