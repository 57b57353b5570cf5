/*
 * Translates the highlighting key names the backend sends into the editor's JS colour keys, by
 * scanning a word table in order over the part of the key after its JS or TS prefix.
 */
package fleet.language.javascript

import fleet.frontend.lang.SemanticHighlightingMapper
import noria.model.components.editor.TextAttributesKey

/**
 * Maps the backend's JS/TS highlighting keys (e.g. `JS.INSTANCE_MEMBER_FUNCTION`, `TS.TYPE_PARAMETER`)
 * to [JsEditorScheme] keys by the first word of the key name that names a kind of symbol.
 */
class JSSemanticHighlightingMapper : SemanticHighlightingMapper {
  /**
   * Order matters because the first matching entry wins, so TYPE_PARAMETER, DOC_COMMENT,
   * TYPE_ALIAS and MEMBER_VARIABLE come before the shorter words they contain; TS.TYPE_PARAMETER
   * gives typeParameter, not parameter.
   */
  private val byWord: List<Pair<String, TextAttributesKey>> = listOf(
    "TYPE_PARAMETER" to JsEditorScheme.typeParameter,
    "PARAMETER" to JsEditorScheme.parameter,
    "DECORATOR" to JsEditorScheme.metadata,
    "FUNCTION" to JsEditorScheme.functionCall,
    "METHOD" to JsEditorScheme.functionCall,
    "CLASS" to JsEditorScheme.`class`,
    "INTERFACE" to JsEditorScheme.`class`,
    "ENUM" to JsEditorScheme.`class`,
    "TYPE_ALIAS" to JsEditorScheme.typeName,
    "TYPE" to JsEditorScheme.typeName,
    "FIELD" to JsEditorScheme.field,
    "PROPERTY" to JsEditorScheme.field,
    "MEMBER_VARIABLE" to JsEditorScheme.field,
    "VARIABLE" to JsEditorScheme.identifier,
    "KEYWORD" to JsEditorScheme.keyword,
    "DOC_COMMENT" to JsEditorScheme.commentDoc,
    "COMMENT" to JsEditorScheme.comment,
    "STRING" to JsEditorScheme.string,
    "NUMBER" to JsEditorScheme.number,
    "REGEXP" to JsEditorScheme.regexp,
  )

  override fun map(backendKey: String): TextAttributesKey? {
    // A key with no dot gets an empty prefix and so maps to null, like any key outside JS and TS.
    val prefix = backendKey.substringBefore('.', "")
    if (prefix != "JS" && prefix != "TS") return null
    // Underscores on both ends make each check match whole words: JS.INSTANCE_MEMBER_FUNCTION
    // becomes _INSTANCE_MEMBER_FUNCTION_, which contains _FUNCTION_ and maps to functionCall,
    // while TYPE cannot match inside TYPES.
    val name = "_" + backendKey.substringAfter('.') + "_"
    return byWord.firstOrNull { (word, _) -> name.contains("_${word}_") }?.second
  }
}
