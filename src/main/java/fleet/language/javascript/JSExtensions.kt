package fleet.language.javascript

import fleet.common.code.formatter.externalReformatTools
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.language.javascript.node.toolDescriptor

/** Registers the settings and the toolchain of each external reformat tool the other plug-ins provide. */
fun ContributionScope.registerJSExtensions() {
  externalReformatTools().forEachIndexed { index, tool ->
    settings { jsToolSettings(tool, index) }
    toolDescriptor(tool)
  }
}
