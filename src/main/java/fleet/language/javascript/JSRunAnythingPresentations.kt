/*
 * Turns a stored run task back into the one-line text shown for it, by decoding the task's JSON
 * payload into its protocol type; a payload that lacks a required field makes the decoding throw.
 */
package fleet.language.javascript

import fleet.javascript.protocol.NodeJsAttachTask
import fleet.javascript.protocol.NpmTask
import fleet.protocol.run.RunTask
import kotlinx.serialization.json.Json

// `npm run build`, with the package manager the task names
internal val npmCommandPresentation: (RunTask) -> String = { runTask ->
  val task = Json.decodeFromJsonElement(NpmTask.serializer(), runTask.payload)
  (listOf(task.packageManagerKind ?: "npm", task.command) + listOfNotNull(task.scripts) + task.commandArguments).joinToString(" ")
}

/**
 * Gives for example "Attach to Node.js process 4242: node app.js", or only the first part when no
 * command line was recorded.
 */
internal val nodeAttachCommandPresentation: (RunTask) -> String = { runTask ->
  val task = Json.decodeFromJsonElement(NodeJsAttachTask.serializer(), runTask.payload)
  "Attach to Node.js process ${task.pid}" + (task.commandLine?.let { ": $it" } ?: "")
}
