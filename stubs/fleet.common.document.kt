// Stand-in for Fleet's documents (fleet.common.document): a file path plus its text and language.
package fleet.common.document

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType

data class DocumentUid(val id: String)

class DocumentFileEntity(val fileAddress: FileAddress)

class DocumentEntity(val fileAddress: FileAddress, var text: String, var languageId: LanguageId?, var mediaType: MediaType?) {
  val uid: DocumentUid = DocumentUid(fileAddress.path.joinToString())
}

/**
 * This is never null in this stub, though its type allows null, and each read gives a new object.
 */
val DocumentEntity.documentFileEntity: DocumentFileEntity? get() = DocumentFileEntity(fileAddress)

@JvmName("documentFileEntityOf")
fun DocumentEntity.getDocumentFileEntity(): DocumentFileEntity? = documentFileEntity
