/*
 * Returns the shared base string value aspect, so JS strings use the generic string value
 * behavior.
 */
package fleet.language.javascript

import fleet.frontend.lang.BaseStringValueNodeAspect
import fleet.frontend.lang.ValueNodeAspect

internal object JsStringValueAspectFactory : () -> ValueNodeAspect {
    override fun invoke(): ValueNodeAspect = BaseStringValueNodeAspect
}
