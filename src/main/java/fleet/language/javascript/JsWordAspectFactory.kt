/*
 * Supplies a new word-node aspect on each call, an anonymous object that overrides none of its
 * members.
 */
package fleet.language.javascript

import fleet.frontend.lang.WordNodeAspect

internal object JsWordAspectFactory : () -> WordNodeAspect {
  override fun invoke(): WordNodeAspect = object : WordNodeAspect {}
}
