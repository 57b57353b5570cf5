// Stand-in for Fleet's terminal start-up hooks (fleet.frontend.run.api.terminal): preprocessors that adjust a terminal's environment.
package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import java.io.File

class Logger(private val name: String) {
  fun debug(message: () -> String) {
    if (System.getProperty("fleet.debug") != null) System.err.println("[$name] ${message()}")
  }
}

/** A terminal about to start in [workingDir] with [environment]. */
class TerminalPreprocessorScope(val workingDir: FileAddress, val environment: MutableMap<String, String>)

/** Puts [entry] first on PATH, dropping it from where it was. */
fun TerminalPreprocessorScope.forcePrependPath(entry: String) {
  val rest = environment["PATH"].orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() && it != entry }
  environment["PATH"] = (listOf(entry) + rest).joinToString(File.pathSeparator)
}

interface RunTerminalPreprocessor {
  suspend fun TerminalPreprocessorScope.preprocess()

  companion object {
    val logger = Logger("RunTerminalPreprocessor")
  }
}

class RunTerminalPreprocessorEntity(val preprocessor: RunTerminalPreprocessor) : Entity {
  companion object : EntityType<RunTerminalPreprocessorEntity>({ RunTerminalPreprocessorEntity(it[RunTerminalPreprocessorEntity.preprocessorAttr] as RunTerminalPreprocessor) }) {
    val preprocessorAttr = Attribute<RunTerminalPreprocessor>("preprocessor")
  }
}
