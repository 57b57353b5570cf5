/*
 * Returns the shared javaDocCommentFolding aspect for folding JavaScript documentation comments.
 */
package fleet.language.javascript

import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.javaDocCommentFolding

internal object DocCommentFoldingFactory : () -> FoldableNodeAspect {
    override fun invoke(): FoldableNodeAspect = javaDocCommentFolding
}
