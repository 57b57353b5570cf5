// Stand-in for Fleet's workspace document ids (fleet.api.workspace.document).
package fleet.api.workspace.document

data class LanguageId(val name: String) {
  override fun toString(): String = name
}

data class MediaType(val type: String, val subtype: String) {
  override fun toString(): String = "$type/$subtype"
}
