// Stand-in for Fleet's run protocol v2 ids (fleet.protocol.run.v2).
package fleet.protocol.run.v2

data class TaskDescriptor(val id: String)

data class TaskProviderId(val id: String)
