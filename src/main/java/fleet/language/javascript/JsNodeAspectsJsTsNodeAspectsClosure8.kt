package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure8 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.RPar
}
