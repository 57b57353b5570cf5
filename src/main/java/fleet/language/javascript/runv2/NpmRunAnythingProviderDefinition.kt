/*
 * Builds the npm Scripts run-anything provider. It applies only to JavaScript project roots and
 * gets matching scripts from NpmScriptsLookup. It turns each chosen script into a single task
 * subscription with an ID built from the root id and the script title, so root 7 with script build
 * gives npm-run-anything-7-build.
 */
package fleet.language.javascript.runv2

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.v2.ProjectRunAnythingProvider
import fleet.frontend.run.api.v2.ProjectRunAnythingProviderBuilder
import fleet.frontend.run.api.v2.ProvidedTask
import fleet.frontend.run.api.v2.Task
import fleet.frontend.run.api.v2.TasksSubscription
import fleet.javascript.protocol.NpmTask
import fleet.protocol.run.v2.TaskDescriptor
import fleet.util.Either
import fleet.util.async.resourceOf
import kotlinx.coroutines.flow.emptyFlow

internal object NpmRunAnythingProviderDefinition :
  (ProjectRunAnythingProviderBuilder<NpmScript>) -> ProjectRunAnythingProvider {
  override fun invoke(
    builder: ProjectRunAnythingProviderBuilder<NpmScript>
  ): ProjectRunAnythingProvider {
    return builder.run {
      icon = IconKeys.FileTypes.npm
      title = "npm Scripts\u2026"

      // IsJsProjectRoot limits the provider to roots that carry the JavaScript configurator.
      appliesTo(IsJsProjectRoot)

      // NpmScriptsLookup supplies the entries that the provides block later receives as entry.
      expands(NpmScriptsLookup)

      // Each script becomes a single "npm run <script>" task scoped to the project root
      provides { entry, projectRoot ->
        resourceOf(
          TasksSubscription(
            mapOf(
              TaskDescriptor("npm-run-anything-${projectRoot.id}-${entry.title}") to
                ProvidedTask(
                  Either.value(Task.new(NpmTask.TYPE, NpmTask("run", entry.title))),
                  emptyMap(),
                  Either.value("npm run ${entry.title}"),
                  Either.value(emptyList()),
                  ProjectRootContext(projectRoot),
                )
            ),
            emptyFlow(),
          )
        )
      }
    }
  }
}
