/*
 * List block whose whitespace and comment detection use the JavaScript predicates IsJsWhiteSpace
 * and IsJsComment.
 */
package fleet.language.javascript

import fleet.frontend.lang.ListBlock
import fleet.frontend.lang.NodeIndentGuideType

internal class JsListBlock(
  lBrace: Any,
  rBrace: Any,
  comma: Any,
  `type`: NodeIndentGuideType
) : ListBlock(lBrace, rBrace, comma, `type`, IsJsWhiteSpace, IsJsComment)
