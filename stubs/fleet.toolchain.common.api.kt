// Stand-in for Fleet's toolchain API (fleet.toolchain.common.api): toolchain kinds and the toolchain found for a project.
package fleet.toolchain.common.api

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.common.topology.LOCAL_HOST_ID
import java.io.File

/** A kind of toolchain; [executable] is the program the host looks for on PATH. */
data class ToolchainKey<T>(val id: String, val executable: String)

class Toolchain(val fileAddress: FileAddress)

/** The toolchain of this kind for [root]: the first [ToolchainKey.executable] on PATH. */
suspend fun <T> ToolchainKey<T>.get(root: FileAddress): Toolchain? =
  System.getenv("PATH").orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() }
    .map { File(it, executable) }.firstOrNull { it.isFile && it.canExecute() }
    ?.let { Toolchain(FileAddress(LOCAL_HOST_ID, ProtocolPath(it.path))) }
