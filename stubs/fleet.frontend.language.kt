// Stand-in for Fleet's language registry (fleet.frontend.language): media types by file name.
package fleet.frontend.language

import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.language.FileNameMatcher
import fleet.compose.theme.ThemeKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

data class DetectedLanguage(val mediaType: MediaType, val languageId: LanguageId)

class MediaTypeContribution(
  val matchers: Array<FileNameMatcher>,
  val mediaType: MediaType,
  val languageId: LanguageId,
  val icon: ThemeKey<String>,
  val presentableName: String,
  val id: String,
)

fun ContributionScope.registerMediaType(
  matchers: Array<FileNameMatcher>,
  mediaType: MediaType,
  languageId: LanguageId,
  icon: ThemeKey<String>,
  presentableName: String,
  id: String,
) = register(MediaTypeContribution(matchers, mediaType, languageId, icon, presentableName, id))
