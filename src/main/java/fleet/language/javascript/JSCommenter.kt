/*
 * Lets the editor comment out JavaScript code line by line with a leading //.
 */
package fleet.language.javascript

import fleet.frontend.lang.commenter.Commenter
import fleet.frontend.lang.commenter.LineComment

/** JavaScript code comments: `// ...`. */
class JSCommenter : Commenter<LineComment> {
  override val style: LineComment = LineComment("//")
}
