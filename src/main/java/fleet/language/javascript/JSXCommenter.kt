package fleet.language.javascript

import fleet.frontend.lang.commenter.BlockComment
import fleet.frontend.lang.commenter.Commenter

/** Comments among JSX children, where `//` would be text: `{/* ... */}`. */
class JSXCommenter : Commenter<BlockComment> {
  override val style: BlockComment = BlockComment("{/*", "*/}")
}
