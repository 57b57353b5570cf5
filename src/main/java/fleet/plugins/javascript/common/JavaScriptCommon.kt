/*
 * Holds constants shared by the JavaScript plug-ins: the media types of the five JS-like
 * languages, the configurator id and two TypeScript settings kept on the host.
 */
package fleet.plugins.javascript.common

import fleet.api.workspace.document.MediaType
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.util.EnumSet
import kotlinx.serialization.builtins.serializer

val JAVASCRIPT_MEDIA_TYPE: MediaType = MediaType("text", "javascript")
val JAVASCRIPT_REACT_MEDIA_TYPE: MediaType = MediaType("text", "jsx")
val TYPESCRIPT_MEDIA_TYPE: MediaType = MediaType("text", "typescript")
val TYPESCRIPT_REACT_MEDIA_TYPE: MediaType = MediaType("text", "tsx")
val FLOW_MEDIA_TYPE: MediaType = MediaType("text", "flowjs")

/**
 * Holds each of the five media types above, in the order they are declared.
 */
val jsLikeMediaTypes: List<MediaType> =
  listOf(JAVASCRIPT_MEDIA_TYPE, JAVASCRIPT_REACT_MEDIA_TYPE, TYPESCRIPT_MEDIA_TYPE, TYPESCRIPT_REACT_MEDIA_TYPE, FLOW_MEDIA_TYPE)

// the configurator that makes a project root a JavaScript one (served by the IntelliJ backend)
const val JAVASCRIPT_CONFIGURATOR_ID: String = "javascript"

/**
 * Defaults to false and is stored only in the HOST settings location.
 */
val typeScriptAutoRecompileKey: SettingsKey<Boolean> =
  SettingsKey("typescript.autoRecompile", false, Boolean.serializer(), reloadRequired = false, locations = EnumSet.of(SettingsLocation.HOST))

/**
 * Defaults to an empty string and, like the key above, is stored only in the HOST location.
 */
val typeScriptNodeOptionsKey: SettingsKey<String> =
  SettingsKey("typescript.nodeOptions", "", String.serializer(), reloadRequired = false, locations = EnumSet.of(SettingsLocation.HOST))
