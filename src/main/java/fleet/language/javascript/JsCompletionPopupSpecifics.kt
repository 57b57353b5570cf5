package fleet.language.javascript

import fleet.frontend.code.completion.CompletionPopupSpecifics

/** JS names hold `$` and `_` like Java ones, and private class members start with `#`. */
internal object JsCompletionPopupSpecifics : CompletionPopupSpecifics {
  override fun isIdentifierPart(c: Char): Boolean = c == '#' || c.isJavaIdentifierPart()
}
