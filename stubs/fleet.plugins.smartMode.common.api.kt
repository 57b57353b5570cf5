// Stand-in for Fleet's smart-mode project configurators (fleet.plugins.smartMode.common.api).
package fleet.plugins.smartMode.common.api

import fleet.api.workspace.document.MediaType
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

/** What a project root gets from a configurator: the configurator's id and the backend that serves it. */
data class AdhocProjectConfiguration(val configuratorId: String, val tag: String)

data class AdhocProjectConfiguratorContribution(val mediaType: MediaType, val configuration: () -> AdhocProjectConfiguration)

fun ContributionScope.adhocProjectConfigurator(mediaType: MediaType, configuration: () -> AdhocProjectConfiguration) =
  register(AdhocProjectConfiguratorContribution(mediaType, configuration))
