package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure4 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.RBrace
}
