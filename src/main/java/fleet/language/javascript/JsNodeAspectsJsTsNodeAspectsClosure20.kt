package fleet.language.javascript

import fleet.frontend.lang.BaseStringValueNodeAspect
import fleet.frontend.lang.ValueNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure20 : () -> ValueNodeAspect {
    override fun invoke(): ValueNodeAspect = BaseStringValueNodeAspect
}
