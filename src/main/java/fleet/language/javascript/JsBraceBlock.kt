/*
 * Brace block for JavaScript curly braces that hands LBRACE, RBRACE and the indent guide type to
 * BaseBraceBlock.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.NodeIndentGuideType

internal class JsBraceBlock(`type`: NodeIndentGuideType) : BaseBraceBlock(JSTokenTypes.LBRACE, JSTokenTypes.RBRACE, `type`)
