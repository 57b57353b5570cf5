package fleet.language.javascript

import fleet.frontend.lang.BraceNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure5 : () -> BraceNodeAspect {
    override fun invoke(): BraceNodeAspect = JsBraces.XmlLBrace
}
