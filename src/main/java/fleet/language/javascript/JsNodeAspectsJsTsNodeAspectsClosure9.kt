package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure9 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LBracket
}
