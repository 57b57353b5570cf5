package fleet.language.javascript

import fleet.frontend.lang.AspectsRegistrar

@Suppress("UNCHECKED_CAST")
internal object JSPluginLoadClosure17: Function1<AspectsRegistrar, Unit> {
    override fun invoke(registrar: AspectsRegistrar): Unit {
      return registrar.jsTsNodeAspects()
    }
}
