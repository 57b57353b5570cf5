// Stand-in for IntelliJ's com.intellij.psi token types shared by all languages.
package fleet.com.intellij.psi

import fleet.com.intellij.lang.Language
import fleet.com.intellij.psi.tree.ElementTypes

object TokenType {
  private val types = ElementTypes(Language("ANY"))
  val WHITE_SPACE by types; val BAD_CHARACTER by types; val ERROR_ELEMENT by types
}

object StringEscapesTokenTypes {
  private val types = ElementTypes(Language("ANY"))
  val VALID_STRING_ESCAPE_TOKEN by types
}
