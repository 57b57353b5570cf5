/*
 * Returns the ad hoc project configuration given at construction, unchanged, every time it is
 * invoked.
 */
package fleet.language.javascript

import fleet.plugins.smartMode.common.api.AdhocProjectConfiguration

class JsAdhocProjectConfigurator(private val adhocProjectConfiguration: AdhocProjectConfiguration) : () -> AdhocProjectConfiguration {
  override fun invoke(): AdhocProjectConfiguration = adhocProjectConfiguration
}
