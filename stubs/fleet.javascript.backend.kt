// Stand-in for the IntelliJ backend behind FleetJSApi: answers for a project root from its package.json.
package fleet.javascript.backend

import fleet.common.fs.ProjectServices
import fleet.common.fs.SharedProjectRootEntity
import fleet.javascript.protocol.FleetJSApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.File

class FleetJSBackend(private val root: SharedProjectRootEntity) : FleetJSApi {
  override suspend fun suggestRunAnythingCommands(projectRootId: String, pattern: String, limit: Int): List<String> {
    require(projectRootId == root.id) { "Unknown project root $projectRootId" }
    val packageJson = File(root.fileAddress.path.joinToString(), "package.json").takeIf { it.isFile } ?: return emptyList()
    val scripts = (Json.parseToJsonElement(packageJson.readText()) as? JsonObject)?.get("scripts") as? JsonObject ?: return emptyList()
    return scripts.keys.filter { it.contains(pattern.trim(), ignoreCase = true) }.take(limit)
  }
}

/** Makes the backend serve FleetJSApi for every project root it serves. */
fun startFleetJSBackend() {
  ProjectServices.implementations[FleetJSApi] = ::FleetJSBackend
}
