// Stand-in for Fleet's debug protocol (fleet.protocol.debug): debugger ids and the process a debugger attaches to.
package fleet.protocol.debug

data class DebuggerId(val id: String)

sealed class ProcessAttachInfo {
  data class LocalProcessAttachInfo(val pid: Int, val displayText: String?, val commandLine: String?) : ProcessAttachInfo()
}
