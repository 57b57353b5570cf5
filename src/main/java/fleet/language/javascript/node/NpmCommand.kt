/*
 * Lists npm commands with their command-line names for npm and for yarn. Completion code reads
 * these names, and getCommands gives the list of commands for one package manager.
 */
package fleet.language.javascript.node

import fleet.com.intellij.openapi.util.text.StringUtil

/**
 * Represents npm commands
 */
enum class NpmCommand(cliOptionOverride: String? = null, yarnCliOptionOverride: String? = null) {

  ACCESS, ADD("install", "add"), ADD_USER("adduser"), AUDIT, BIN, BUGS, BUILD, CACHE, CI, COMPLETION, CONFIG, DEDUPE, DEPRECATE, DIST_TAG("dist-tag"), DOCS, EDIT, EXPLORE, HELP, HELP_SEARCH("help-search"), INIT, INSTALL, INFO, LINK, LOGOUT, LS, NPM, OUTDATED, OWNER, PACK, PING, PREFIX, PRUNE, PUBLISH, REBUILD, REPO, RESTART, ROOT, RUN_SCRIPT("run"), SEARCH, SHRINKWRAP, STAR, STARS, START, STOP, TAG, TEAM, TEST, UNINSTALL("uninstall", "remove"), UNPUBLISH, UPDATE("update", "upgrade"), VERSION, VIEW, WHOAMI;

  /**
   * Without an override, the name is the lowercased constant name, so an underscore would stay;
   * DIST_TAG sets dist-tag for this reason.
   */
  val cliOption: String = cliOptionOverride ?: StringUtil.toLowerCase(name)
  /**
   * The yarn name falls back to the npm name, so ADD gives install for npm and add for yarn.
   */
  private val myYarnCliOption: String = StringUtil.notNullize(yarnCliOptionOverride, cliOption)

  fun getCliOption(yarn: Boolean): String {
    return if (yarn) myYarnCliOption else cliOption
  }

  companion object {
    fun getCommands(yarn: Boolean): MutableList<NpmCommand> {
      val commands = ArrayList<NpmCommand>(entries)
      if (yarn) {
        // CI and UPDATE are dropped for yarn. Each call returns a new ArrayList, so callers may
        // change it.
        commands.remove(CI)
        commands.remove(UPDATE)
      }
      return commands
    }
  }
}
