// Stand-in for IntelliJ's XML tokens (com.intellij.psi.xml), as JSX uses them.
package fleet.com.intellij.psi.xml

import fleet.com.intellij.lang.Language
import fleet.com.intellij.psi.tree.ElementTypes

/**
 * This is an object here, while IntelliJ's XMLLanguage is a class reached through
 * XMLLanguage.INSTANCE.
 */
object XMLLanguage : Language("XML")

object XmlTokenType {
  private val types = ElementTypes(XMLLanguage)
  val XML_START_TAG_START by types; val XML_END_TAG_START by types; val XML_TAG_END by types; val XML_EMPTY_ELEMENT_END by types
  val XML_TAG_NAME by types; val XML_NAME by types; val XML_EQ by types; val XML_ATTRIBUTE_VALUE_TOKEN by types
  val XML_DATA_CHARACTERS by types
}

object XmlElementType {
  private val types = ElementTypes(XMLLanguage)
  val XML_TEXT by types
}
