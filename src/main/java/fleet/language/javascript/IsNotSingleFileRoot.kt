/*
 * Accepts a project root only when isSingleFile reports that it is not a single-file root.
 */
package fleet.language.javascript

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isSingleFile

object IsNotSingleFileRoot : (SharedProjectRootEntity) -> Boolean {
  override fun invoke(it: SharedProjectRootEntity): Boolean =
    !isSingleFile(it)
}
