package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure3 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LBrace
}
