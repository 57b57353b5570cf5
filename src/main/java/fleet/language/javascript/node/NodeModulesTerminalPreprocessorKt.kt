/*
 * Declares the Boolean setting that NodeModulesTerminalPreprocessor reads to decide whether
 * node_modules/.bin goes onto the terminal PATH.
 */
@file:JvmName("NodeModulesTerminalPreprocessorKt")

package fleet.language.javascript.node

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.util.EnumSet
import kotlinx.serialization.builtins.serializer

/**
 * It defaults to true, so the PATH change happens unless the user turns it off; it is stored only
 * in the local location and takes effect without a reload.
 */
val addNodeModulesToPathKey: SettingsKey<Boolean> = SettingsKey("nodejs.terminal.addNodeModules",
                                                                defaultValue = true,
                                                                Boolean.serializer(),
                                                                reloadRequired = false,
                                                                locations = EnumSet.of(SettingsLocation.LOCAL))
