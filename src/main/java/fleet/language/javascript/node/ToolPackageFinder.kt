package fleet.language.javascript.node

import fleet.api.FileAddress
import fleet.plugins.javascript.common.node.getPackageJsonIfExists

/**
 * A tool's package is a folder holding its package.json.
 */
internal class ToolPackageFinder : suspend (FileAddress) -> FileAddress? {
  /**
   * Returns the folder itself, not the package.json, or null when that file is absent.
   */
  override suspend fun invoke(address: FileAddress): FileAddress? = address.getPackageJsonIfExists()?.let { address }
}
