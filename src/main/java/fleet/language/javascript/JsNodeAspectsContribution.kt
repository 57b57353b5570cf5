package fleet.language.javascript

import fleet.frontend.lang.AspectsRegistrar

internal object JsNodeAspectsContribution: Function1<AspectsRegistrar, Unit> {
    override fun invoke(registrar: AspectsRegistrar): Unit {
      return registrar.jsTsNodeAspects()
    }
}
