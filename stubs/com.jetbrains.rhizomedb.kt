// Stand-in for rhizomedb, Fleet's entity database: entities are plain objects kept in memory by their type.
package com.jetbrains.rhizomedb

interface Entity

class Attribute<T>(val name: String)

/** An entity type keeps its live instances; `create` builds one from attribute values set by `new_`. */
open class EntityType<E : Entity>(private val factory: (Map<Attribute<*>, Any?>) -> E) {
  private val instances = mutableListOf<E>()

  fun create(values: Map<Attribute<*>, Any?>): E = factory(values).also { instances.add(it) }

  fun add(entity: E): E = entity.also { instances.add(it) }

  fun remove(entity: E) {
    instances.remove(entity)
  }

  fun all(): List<E> = instances.toList()
}

/** An attribute holding several values of entities of one type. */
class ManyAttribute<E : Entity, T>(val type: EntityType<E>, val read: (E) -> Collection<T>)

/** The entities whose attribute holds [value]. */
fun <E : Entity, T> entities(attribute: ManyAttribute<E, T>, value: T): List<E> = attribute.type.all().filter { value in attribute.read(it) }

class ChangeScope

fun <E : Entity> E.takeIfExists(): E? = this
