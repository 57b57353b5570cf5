// Stand-in for Fleet's document language detection (fleet.frontend.document).
package fleet.frontend.document

import fleet.common.document.DocumentEntity
import fleet.frontend.language.DetectedLanguage
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.register

data class LanguageDetectorContribution(val priority: Int, val detect: (DocumentEntity) -> DetectedLanguage?)

fun ContributionScope.languageDetector(priority: Int, detect: (DocumentEntity) -> DetectedLanguage?) =
  register(LanguageDetectorContribution(priority, detect))
