/*
 * Defines the language ids of the JavaScript family, a helper that runs per-language
 * registrations, and a check that detects Flow files from their leading comments. The array fixes
 * the order in which registerForJSLike visits the languages, and Flow is visited last.
 */
package fleet.language.javascript

import fleet.api.workspace.document.LanguageId
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.ContributionScope

val jsId: LanguageId = LanguageId("javascript")
val jsxId: LanguageId = LanguageId("jsx")
val tsId: LanguageId = LanguageId("typescript")
val tsxId: LanguageId = LanguageId("tsx")
val flowId: LanguageId = LanguageId("flowjs")

val jsLikeLanguages: Array<LanguageId> = arrayOf(jsId, jsxId, tsId, tsxId, flowId)

val allLanguages: Set<LanguageId> = jsLikeLanguages.toSet()

/**
 * Shorthand that includes Flow, so body runs five times, once for each id.
 */
fun ContributionScope.registerForJSLike(body: (ContributionScope, LanguageId) -> Unit) = registerForJSLike(true, body)

/** Runs [body] for each JS-like language, Flow only when [includeFlow]. */
fun ContributionScope.registerForJSLike(includeFlow: Boolean, body: (ContributionScope, LanguageId) -> Unit) {
  for (langId in jsLikeLanguages) {
    if (includeFlow || langId != flowId) body(this, langId)
  }
}

private val leadingComments = Regex("""^\s*(?:(?://[^\n]*|/\*[\s\S]*?\*/)\s*)*+""")

private val flowPragma = Regex("""@flow\b""")

/** A JavaScript file is Flow when its leading comment holds the `@flow` pragma. */
fun isFlowJs(document: DocumentEntity): Boolean = flowPragma.containsMatchIn(leadingComments.find(document.text)!!.value)
