package fleet.language.javascript.node

import fleet.api.FileAddress
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.javascript.common.node.NodeInterpreter

/**
 * Makes a Node.js interpreter of a path the user gives, warning when it is not one.
 */
internal class NodeInterpreterFinder(private val contributionScope: ContributionScope) : suspend (FileAddress) -> NodeInterpreter? {
  /**
   * Searches in the plugin scope of the contribution scope held since construction, not a scope
   * given per call.
   */
  override suspend fun invoke(address: FileAddress): NodeInterpreter? = findNodeInterpreter(contributionScope.pluginScope, address)
}
