package fleet.language.javascript

import fleet.ast.CommentNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure2x1 : () -> CommentNodeAspect {
  override fun invoke(): CommentNodeAspect = object : CommentNodeAspect {}
}
