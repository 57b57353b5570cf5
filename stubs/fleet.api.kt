// Stand-in for Fleet's file-system API (fleet.api): addresses, paths and file operations over the local disk.
package fleet.api

import java.io.File

data class OS(val name: String) {
  val isWindows: Boolean get() = name.startsWith("Windows")

  companion object {
    val current = OS(System.getProperty("os.name"))
  }
}

fun OS.isWindows(): Boolean = isWindows

fun isUnix(os: OS): Boolean = !os.isWindows

val OS.separator: String get() = if (isWindows) "\\" else "/"

fun getPathSeparator(os: OS): String = if (os.isWindows) ";" else ":"

/** A path on a host's file system, kept as its string form. */
data class ProtocolPath(private val value: String) {
  fun joinToString(): String = value

  fun child(vararg names: String): ProtocolPath = ProtocolPath(names.fold(File(value)) { f, n -> File(f, n) }.path)

  fun parent(): ProtocolPath? = File(value).parent?.let(::ProtocolPath)

  override fun toString(): String = value

  companion object {
    /**
     * The os argument is ignored here: whether the path is absolute follows the rules of the OS
     * this JVM runs on.
     */
    fun isAbsolutePath(path: String, os: OS): Boolean = File(path).isAbsolute

    /**
     * The os argument is ignored here too, and the path is normalized with this JVM's separator.
     */
    fun of(path: String, os: OS): ProtocolPath = ProtocolPath(File(path).normalize().path)
  }
}

data class FileAddress(val hostId: String, val path: ProtocolPath) {
  override fun toString(): String = path.joinToString()
}

fun FileAddress.child(name: String): FileAddress = FileAddress(hostId, path.child(name))

fun FileAddress.parent(): FileAddress? = path.parent()?.let { FileAddress(hostId, it) }

val FileAddress.name: String get() = File(path.joinToString()).name

val FileAddress.extension: String get() = File(path.joinToString()).extension

fun FileAddress.resolveChild(relative: String): FileAddress = FileAddress(hostId, ProtocolPath(File(path.joinToString(), relative).normalize().path))

data class SourcePosition(val offset: Long)

class FileAttributes(val isDirectory: Boolean)

/** The result of a file operation: its value, or the failure. */
class FsResult<T>(private val result: Result<T>) {
  fun getOrNull(): T? = result.getOrNull()

  fun getOrThrow(): T = result.getOrThrow()
}

fun <T> FsResult<T>.unwrap(): T = getOrThrow()

interface FsApi {
  // followLinks and withOwner are ignored in this stub.
  fun fileAttributes(path: ProtocolPath, followLinks: Boolean, withOwner: Boolean): FsResult<FileAttributes> =
    FsResult(runCatching {
      val file = File(path.joinToString())
      if (!file.exists()) throw java.io.FileNotFoundException(path.joinToString())
      FileAttributes(file.isDirectory)
    })
}

suspend fun FsApi.exists(path: ProtocolPath): Boolean = File(path.joinToString()).exists()

suspend fun FsApi.readFile(path: ProtocolPath): FsResult<ByteArray> = FsResult(runCatching { File(path.joinToString()).readBytes() })

suspend fun FsApi.fileAttributesOrNull(path: ProtocolPath): FileAttributes? = fileAttributes(path, true, false).getOrNull()
