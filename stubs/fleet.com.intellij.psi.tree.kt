// Stand-in for IntelliJ's com.intellij.psi.tree (element types and token sets), written from this plug-in's calls.
package fleet.com.intellij.psi.tree

import fleet.com.intellij.lang.Language
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Unlike IntelliJ's IElementType, creating one here registers nothing globally and assigns no
 * index.
 */
open class IElementType(val debugName: String, val language: Language) {
  override fun toString(): String = debugName
}

class IFileElementType(language: Language) : IElementType("FILE", language)

class TokenSet private constructor(val types: Array<IElementType>) {
  private val set: Set<Any> = types.toHashSet()

  operator fun contains(type: Any?): Boolean = type in set

  companion object {
    fun create(vararg types: IElementType): TokenSet = TokenSet(arrayOf(*types))
    fun orSet(vararg sets: TokenSet): TokenSet = TokenSet(sets.flatMap { it.types.asList() }.distinct().toTypedArray())
    fun andNot(a: TokenSet, b: TokenSet): TokenSet = TokenSet(a.types.filter { it !in b }.toTypedArray())
  }
}

/** Makes element types named after their properties (`val IF_KEYWORD by types`) and keeps them for lookup by name. */
class ElementTypes(private val make: (String) -> IElementType) {
  constructor(language: Language) : this({ IElementType(it, language) })

  val all: MutableMap<String, IElementType> = linkedMapOf()

  operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadOnlyProperty<Any?, IElementType> {
    val type = make(property.name).also { all[property.name] = it }
    return ReadOnlyProperty { _, _ -> type }
  }
}
