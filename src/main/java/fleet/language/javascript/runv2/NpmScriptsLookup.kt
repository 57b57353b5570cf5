/*
 * Looks up npm script suggestions for run-anything by asking the project's JS service and mapping
 * each returned item to an NpmScript.
 */
package fleet.language.javascript.runv2

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.projectServices
import fleet.common.topology.Service
import fleet.frontend.run.api.v2.RunAnythingLookupScope
import fleet.javascript.protocol.FleetJSApi
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.queryNotNull
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map

/**
 * The returned flow can emit several lists, one for each answer sent into the channel, for example
 * after the service changes.
 */
internal object NpmScriptsLookup : (RunAnythingLookupScope, String, SharedProjectRootEntity, Int) -> Flow<List<NpmScript>> {
  override fun invoke(scope: RunAnythingLookupScope, pattern: String, projectRoot: SharedProjectRootEntity, limit: Int): Flow<List<NpmScript>> =
    channelFlow {
      // Re-asks the first available JS service whenever it changes and forwards its suggestions.
      queryNotNull { projectServices(FleetJSApi, projectRoot).firstOrNull() }.collectLatest { service: Service<FleetJSApi> ->
        durable {
          // The pattern and limit are passed unchanged to suggestRunAnythingCommands, and the call
          // is wrapped in durable.
          send(service.api.suggestRunAnythingCommands(projectRoot.id, pattern, limit))
        }
      }
    }.map { it.map(::NpmScript) }
}
