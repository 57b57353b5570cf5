/*
 * Builds a new folding aspect for comma-separated lists delimited by ( and ). The aspect draws no
 * indent guide.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.NodeIndentGuideType

internal object JsParameterListFoldingFactory : () -> FoldableNodeAspect {
    override fun invoke(): FoldableNodeAspect = JsListBlock(JSTokenTypes.LPAR, JSTokenTypes.RPAR, JSTokenTypes.COMMA, NodeIndentGuideType.None)
}
