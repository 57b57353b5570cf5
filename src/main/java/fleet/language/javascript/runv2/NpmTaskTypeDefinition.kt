/*
 * Defines the npm task type and the factory that turns an npm task into launcher parameters. The
 * factory reads the task root, its file system and an optional JavaScript project root from the
 * run context. It picks a package manager, resolves its executable, then builds the argument list
 * and the PATH entries. Each run sends exactly one item into its flow: a task error when no
 * executable is found, or the launch parameters.
 */
package fleet.language.javascript.runv2

import com.jetbrains.rhizomedb.takeIfExists
import fleet.api.FileAddress
import fleet.api.extension
import fleet.api.getPathSeparator
import fleet.api.parent
import fleet.common.run.api.v2.TaskError
import fleet.common.run.api.v2.TaskLauncherParams
import fleet.common.run.api.v2.taskError
import fleet.common.topology.parseToFileAddress
import fleet.frontend.run.api.v2.CliTaskLauncherParamsFactory
import fleet.frontend.run.api.v2.RunContextKeys
import fleet.frontend.run.api.v2.TaskLauncherParamsFactory
import fleet.frontend.run.api.v2.TaskTypeBuilder
import fleet.javascript.protocol.NODEJS_TOOLCHAIN_KEY
import fleet.javascript.protocol.NpmTask
import fleet.plugins.javascript.common.JAVASCRIPT_CONFIGURATOR_ID
import fleet.plugins.javascript.common.node.NPM_TOOLCHAIN_KEY
import fleet.plugins.javascript.common.node.PNPM_TOOLCHAIN_KEY
import fleet.plugins.javascript.common.node.YARN_TOOLCHAIN_KEY
import fleet.plugins.javascript.common.node.resolveExecutableFromNodeModules
import fleet.plugins.javascript.common.runv2.NpmLauncherParams
import fleet.plugins.javascript.common.runv2.npmLauncherId
import fleet.toolchain.common.api.get
import fleet.util.Either

import kotlinx.coroutines.flow.channelFlow

internal object NpmTaskTypeDefinition : (TaskTypeBuilder<NpmTask>) -> TaskLauncherParamsFactory<NpmTask, *> {
  override fun invoke(cliTaskType: TaskTypeBuilder<NpmTask>): TaskLauncherParamsFactory<NpmTask, *> {
    cliTaskType.defaultTitle(NpmTaskDefaultTitle)
    cliTaskType.presenter(NpmTaskPresenter)

    // Both keys are required, and the factory reads their values through getValue inside the flow.
    val taskRootReq = cliTaskType.required(RunContextKeys.taskRoot)
    val taskRootFsReq = cliTaskType.required(RunContextKeys.taskRootFs)

    // This key is optional, so its value may be null; it only supplies the project root id given
    // to NpmLauncherParams.
    val projectRootReq = cliTaskType.optional(RunContextKeys.DerivedProjectRoot(JAVASCRIPT_CONFIGURATOR_ID))

    return cliTaskType.CliTaskLauncherParamsFactory { task ->
      channelFlow<Either<TaskLauncherParams<NpmLauncherParams>, TaskError>> {
        val taskRootFs = getValue(taskRootFsReq)
        val workingDir = task.workingDir
        val npmTask = task.params

        val packageFile = npmTask.packageFile
        // With a package file, the prefix is that file's parent folder, so /app/web/package.json
        // gives /app/web; a package file that fails to parse also leaves the prefix null.
        val prefix = if (packageFile != null) {
          parseToFileAddress(taskRootFs, packageFile, workingDir).getOrNull()?.parent()
        } else null

        // An explicit packageManagerKind wins; otherwise guessPackageManager inspects the prefix
        // folder, or the working directory when there is no prefix.
        val packageManager = PackageManagerKind.fromString(npmTask.packageManagerKind
                                                           ?: taskRootFs.guessPackageManager(prefix?.path ?: workingDir.path))

        // The Node toolchain of the task root may be null, and without it pnpm is never run
        // through node.
        val nodeToolchain = NODEJS_TOOLCHAIN_KEY.get(getValue(taskRootReq))
        val nodeExecutable = nodeToolchain?.fileAddress

        // Each branch tries a user-given executable first, checked by sanitizePath, and then falls
        // back to detection; a step that fails yields null and the next step is tried.
        val executable = when (packageManager) {
          PackageManagerKind.YARN -> {
            npmTask.packageManagerExecutable?.let { taskRootFs.sanitizePath(it, "yarn", "cmd", workingDir).getOrNull() }
            ?: YARN_TOOLCHAIN_KEY.get(getValue(taskRootReq))?.fileAddress
          }
          PackageManagerKind.PNPM -> {
            // pnpm has a middle step: when a Node executable is known, pnpm/bin/pnpm.cjs is
            // resolved from node_modules before the pnpm toolchain key is tried.
            npmTask.packageManagerExecutable?.let { taskRootFs.sanitizePath(it, "pnpm", "exe", workingDir).getOrNull() }
            ?: nodeExecutable?.let {
              resolveExecutableFromNodeModules(taskRootFs, getValue(taskRootReq), "pnpm/bin/pnpm.cjs")
                ?.let { path -> FileAddress(taskRootFs.hostId, path) }
            }
            ?: PNPM_TOOLCHAIN_KEY.get(getValue(taskRootReq))?.fileAddress
          }
          PackageManagerKind.NPM -> {
            npmTask.packageManagerExecutable?.let { taskRootFs.sanitizePath(it, "npm", "cmd", workingDir).getOrNull() }
            ?: NPM_TOOLCHAIN_KEY.get(getValue(taskRootReq))?.fileAddress
          }
        }

        // Every fallback came back null, so the task cannot start.
        if (executable == null) {
          send(Either.taskError("Missing packageManagerExecutable and failed to detect it automatically."))
        } else {
          val (finalExec, prefixArgs) =
            when (packageManager) {
              // Yarn takes the else branch: its executable runs directly with no prefix arguments,
              // so --prefix is never added for yarn.
              PackageManagerKind.PNPM, PackageManagerKind.NPM -> {
                val options = mutableListOf<String>()

                // Call pnpm with node only if the binary is a JS script
                val realExec =
                  if (packageManager == PackageManagerKind.PNPM && executable.extension == "cjs" && nodeExecutable != null) {
                    // The .cjs script path becomes node's first argument and node becomes the
                    // executable.
                    options.add(executable.path.joinToString())
                    nodeExecutable
                  } else {
                    executable
                  }

                // --prefix is added only when a package file produced a prefix.
                if (prefix != null) {
                  options.add("--prefix")
                  options.add(prefix.path.joinToString())
                }

                realExec to options.toList()
              }
              else -> executable to emptyList()
            }

          // fixCommandAndScripts may adjust the command and script, and a null part is dropped by
          // listOfNotNull.
          val (command, scriptName) = fixCommandAndScripts(npmTask.command, npmTask.scripts)
          // These are the folders of the node and package manager executables, joined below with
          // the OS path separator; a missing one is skipped.
          val pathParts = listOfNotNull(
            nodeExecutable?.path?.parent()?.joinToString(),
            executable.path.parent()?.joinToString()
          )

          // The order is prefix arguments, user options, command and script, then the command
          // arguments; for example, pnpm through node with a prefix and command run build gives
          // [script path, --prefix, prefix folder, run, build].
          val arguments = prefixArgs +
                          npmTask.packageManagerOptions +
                          listOfNotNull(command, scriptName) +
                          npmTask.commandArguments

          // Blank arguments are filtered out, and the project root id goes through takeIfExists,
          // so it may be null.
          val launchParams =
            TaskLauncherParams.new(
              npmLauncherId,
              NpmLauncherParams(
                pathParts.joinToString(separator = getPathSeparator(taskRootFs.os)),
                taskRootFs.os,
                finalExec,
                arguments.filter { it.isNotBlank() },
                npmTask.command.isBatchUpdateCommand(),
                getValue(projectRootReq)?.takeIfExists()?.id
              ),
            )
          // This is the single success item of the flow.
          send(Either.value(launchParams))
        }
      }
    }
  }
}
