// Stand-in for Fleet's legacy run protocol (fleet.protocol.run): a run task is its type plus a JSON payload its type's schema decodes.
package fleet.protocol.run

import fleet.api.FileAddress
import kotlinx.serialization.json.JsonElement

data class RunTask(
  val name: String,
  val type: String,
  val workingDirectory: FileAddress? = null,
  val projectRootEntity: FileAddress? = null,
  val payload: JsonElement,
)
