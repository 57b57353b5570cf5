/*
 * Adds the working directory's node_modules/.bin folder to the front of the terminal PATH before a
 * run, but only when addNodeModulesToPathKey is on and the directory is a node modules root.
 */
package fleet.language.javascript.node

import fleet.frontend.run.api.terminal.RunTerminalPreprocessor
import fleet.frontend.run.api.terminal.TerminalPreprocessorScope
import fleet.frontend.run.api.terminal.forcePrependPath
import fleet.frontend.settings.queryFrontendSettings
import fleet.plugins.javascript.common.node.isNodeModulesRoot

class NodeModulesTerminalPreprocessor : RunTerminalPreprocessor {
  override suspend fun TerminalPreprocessorScope.preprocess() {
    RunTerminalPreprocessor.logger.debug { "Preprocess $this with node modules" }
    if (queryFrontendSettings(addNodeModulesToPathKey)) {
      if (workingDir.isNodeModulesRoot()) {
        val localPath = this.workingDir.path
        // Builds the path of the .bin folder under node_modules in the working directory, as one
        // string.
        val nodeModulesBin = localPath.child("node_modules", ".bin").joinToString()
        RunTerminalPreprocessor.logger.debug {"Add $nodeModulesBin to PATH"}
        forcePrependPath(nodeModulesBin)
      }
    }
  }
}
