/*
 * Registers, within a ContributionScope, a project run-anything provider built from the "npm run"
 * string, NpmScript's serializer and NpmRunAnythingProviderDefinition.
 */
package fleet.language.javascript.runv2

import fleet.frontend.run.api.v2.projectRunAnythingProvider
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.npmRunAnythingProvider() {
  projectRunAnythingProvider(
    "npm run",
    NpmScript.serializer(),
    NpmRunAnythingProviderDefinition,
  )
}
