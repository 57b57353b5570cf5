// Stand-in for IntelliJ's TypeScript element types (com.intellij.lang.typescript), written from this plug-in's calls.
package fleet.com.intellij.lang.typescript

import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.psi.tree.ElementTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

/**
 * These element types are plain IElementType values named after their fields, not IntelliJ's stub
 * element types, so none of them builds or saves stubs.
 */
object TypeScriptStubElementTypes {
  private val types = ElementTypes(JavaScriptSupportLoader.TYPESCRIPT)
  val OBJECT_TYPE by types; val TYPESCRIPT_PARAMETER_LIST by types; val TYPE_ARGUMENT_LIST by types; val TYPE_OPERATOR by types
  val TYPE_PREDICATE by types; val UNION_OR_INTERSECTION_TYPE by types; val AWAITED_TYPE by types; val IMPLICIT_MODULE by types
  val INFER_TYPE by types; val MAPPED_TYPE by types; val MAPPED_TYPE_PARAMETER by types; val TYPESCRIPT_IMPORT_STATEMENT by types
}

object TypeScriptElementTypes {
  private val types = ElementTypes(JavaScriptSupportLoader.TYPESCRIPT)
  val SINGLE_TYPE by types; val ARRAY_TYPE by types; val TUPLE_TYPE by types; val FUNCTION_TYPE by types; val PARENTHESIZED_TYPE by types
  val LITERAL_TYPE by types; val TYPE_PARAMETER_LIST by types; val TYPE_PARAMETER by types; val PROPERTY_SIGNATURE by types
  val INDEX_SIGNATURE by types
  val OBJECT_TYPE: IElementType get() = TypeScriptStubElementTypes.OBJECT_TYPE
  val TYPESCRIPT_PARAMETER_LIST: IElementType get() = TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST
  val TYPE_MEMBERS = TokenSet.create(PROPERTY_SIGNATURE, JSStubElementTypes.FUNCTION_SIGNATURE, INDEX_SIGNATURE)
  val TYPESCRIPT_FIELDS = TokenSet.create(JSStubElementTypes.FIELD, JSStubElementTypes.TYPESCRIPT_ENUM_FIELD)
  val CLASS_LIKE_TYPES = TokenSet.create(JSStubElementTypes.TYPESCRIPT_CLASS, JSStubElementTypes.TYPESCRIPT_INTERFACE, JSStubElementTypes.TYPESCRIPT_ENUM)
}
