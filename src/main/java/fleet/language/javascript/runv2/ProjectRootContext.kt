/*
 * Run context filler: it puts the project root captured at construction under
 * RunContextKeys.projectRoot in each builder it is applied to.
 */
package fleet.language.javascript.runv2

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.run.api.v2.RunContextBuilder
import fleet.frontend.run.api.v2.RunContextKeys

internal class ProjectRootContext(private val projectRoot: SharedProjectRootEntity) : (RunContextBuilder) -> Unit {
  override fun invoke(builder: RunContextBuilder) {
    builder.put(RunContextKeys.projectRoot, projectRoot)
  }
}
