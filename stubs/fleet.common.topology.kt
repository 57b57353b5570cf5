// Stand-in for Fleet's topology (fleet.common.topology): the one local host, its file system and its services.
package fleet.common.topology

import fleet.api.FileAddress
import fleet.api.FsApi
import fleet.api.OS
import fleet.api.ProtocolPath
import java.io.File

const val LOCAL_HOST_ID = "local"

open class Filesystem(val hostId: String, val os: OS) : FsApi {
  /** Resolves [this] path string against [workingDir] unless it is absolute. */
  fun String.parseToFileAddress(workingDir: FileAddress): Result<FileAddress> = runCatching {
    require(isNotBlank()) { "Empty path" }
    val file = File(this).let { if (it.isAbsolute) it else File(workingDir.path.joinToString(), this) }
    FileAddress(hostId, ProtocolPath(file.normalize().path))
  }

  companion object {
    val local = Filesystem(LOCAL_HOST_ID, OS.current)

    fun lookup(hostId: String): Filesystem? = if (hostId == LOCAL_HOST_ID) local else null
  }
}

fun parseToFileAddress(fs: Filesystem, path: String, workingDir: FileAddress): Result<FileAddress> =
  with(fs) { path.parseToFileAddress(workingDir) }

class Host(val id: String, val fs: Filesystem) {
  companion object {
    private val local = Host(LOCAL_HOST_ID, Filesystem.local)

    fun lookup(hostId: String): Host? = if (hostId == LOCAL_HOST_ID) local else null
  }
}

/** A service of an API kind offered by a host for a project. */
class Service<A>(val api: A)
