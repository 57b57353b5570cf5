package fleet.language.javascript

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isSingleFile

object JSRunCurrentFileJsRunWithoutBackendProjectRootClosure2x1x1 : (SharedProjectRootEntity) -> Boolean {
  override fun invoke(it: SharedProjectRootEntity): Boolean =
    !isSingleFile(it)
}
