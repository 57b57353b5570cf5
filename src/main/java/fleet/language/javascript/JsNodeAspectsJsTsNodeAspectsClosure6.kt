package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure6 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.XmlRBrace
}
