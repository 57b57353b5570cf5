/*
 * Sets the class-loader attribute of an IJLangCleaner entity being built to the loader given at
 * construction.
 */
package fleet.language.javascript

import fleet.kernel.plugins.EntityBuilder
import fleet.lang.intellij.frontend.IJLangCleaner

internal class IjLangCleanerClassLoaderSetter(private val loader: ClassLoader) : (EntityBuilder<IJLangCleaner>) -> Unit {
  override fun invoke(builder: EntityBuilder<IJLangCleaner>) {
    builder.set(IJLangCleaner.classLoaderAttr, loader)
  }
}
