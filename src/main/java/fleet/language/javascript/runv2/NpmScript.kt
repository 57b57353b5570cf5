/*
 * Holds one serializable, titled entry for an expanded run-configuration group.
 */
package fleet.language.javascript.runv2

import fleet.frontend.run.api.v2.ExpandedGroup
import kotlinx.serialization.Serializable

/**
 * As a data class, two entries with the same title are equal.
 */
@Serializable internal data class NpmScript(override val title: String) : ExpandedGroup.Entry
