package fleet.language.javascript

import fleet.frontend.lang.WordNodeAspect

internal object JsNodeAspectsJsTsNodeAspectsClosure : () -> WordNodeAspect {
  override fun invoke(): WordNodeAspect = object : WordNodeAspect {}
}
