// Stand-in for Fleet's noria.model.components.editor (editor text attribute keys and schemes), written from this plug-in's calls.
package noria.model.components.editor

enum class HoverableKind { HyperLink }

data class TextAttributesKey(val name: String, val hoverableKind: HoverableKind? = null) {
  override fun toString(): String = name
}

/** The text attribute keys of one language's editor scheme, each named `language.key`. */
class EditorSchemeGenerator(val language: String) {
  private fun key(name: String) = TextAttributesKey("$language.$name")

  val identifier = key("identifier")
  val parameter = key("parameter")
  val typeParameter = key("typeParameter")
  val `class` = key("class")
  val typeName = key("typeName")
  val metadata = key("metadata")
  val functionCall = key("functionCall")
  val functionDeclaration = key("functionDeclaration")
  val field = key("field")
  val `this` = key("this")
  val keyword = key("keyword")
  val typeModifier = key("typeModifier")
  val boolean = key("boolean")
  val predefinedConstant = key("predefinedConstant")
  val string = key("string")
  val stringEscape = key("stringEscape")
  val regexp = key("regexp")
  val number = key("number")
  val invalid = key("invalid")
  val comment = key("comment")
  val commentTodo = key("commentTodo")
  val commentDoc = key("commentDoc")
  val commentDocTag = key("commentDocTag")
  val commentDocValue = key("commentDocValue")
  val punctuation = key("punctuation")
  val punctuationOperator = key("punctuationOperator")
  val tag = key("tag")
  val customTagName = key("customTagName")
}

sealed class SuggestClosing {
  data object None : SuggestClosing()

  data class Visible(val symbol: String, val pairedSymbol: String) : SuggestClosing()
}
