/*
 * Creates a new comment aspect on each call that uses only the interface defaults.
 */
package fleet.language.javascript

import fleet.ast.CommentNodeAspect

internal object JsCommentAspectFactory : () -> CommentNodeAspect {
  override fun invoke(): CommentNodeAspect = object : CommentNodeAspect {}
}
