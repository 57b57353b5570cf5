/*
 * Makes backtick-delimited template strings foldable over several lines, with "`" as both the
 * opening and closing text and null as the middle argument.
 */
package fleet.language.javascript

import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.MultilineNodeFolding

internal object TemplateStringFoldingFactory : () -> FoldableNodeAspect {
    override fun invoke(): FoldableNodeAspect = MultilineNodeFolding("`", null, "`")
}
