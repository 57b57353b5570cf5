package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure7 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.LPar
}
