// Stand-in for Fleet's plug-in kernel (fleet.kernel.plugins): loads a plug-in and records its contributions in memory.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface Plugin<T> {
  interface Key<T>

  val key: Key<T>

  fun ContributionScope.load(pluginScope: PluginScope)
}

class PluginScope(val key: Plugin.Key<*>, private val classLoader: ClassLoader) :
  CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default) {
  fun readResource(path: String): String? = classLoader.getResource(path)?.readText()
}

/** The one in-memory registry: every contribution a plug-in makes, in the order made. */
object Contributions {
  val items: MutableList<Any> = mutableListOf()

  fun add(contribution: Any) {
    items.add(contribution)
  }

  inline fun <reified T> all(): List<T> = items.filterIsInstance<T>()
}

class EntityBuilder<E : Entity>(val values: MutableMap<Attribute<*>, Any?> = mutableMapOf()) {
  fun <T> set(attribute: Attribute<T>, value: T) {
    values[attribute] = value
  }
}

class ContributionScope(val pluginScope: PluginScope) {
  fun <E : Entity> new_(type: EntityType<E>, init: (EntityBuilder<E>) -> Unit): E =
    EntityBuilder<E>().also(init).let { type.create(it.values) }
}

fun ContributionScope.register(contribution: Any) = Contributions.add(contribution)

data class WorkerContribution(val name: String, val body: suspend (CoroutineScope) -> Unit)

fun ContributionScope.worker(name: String, body: suspend (CoroutineScope) -> Unit) = register(WorkerContribution(name, body))

fun ContributionScope.worker(body: suspend () -> Unit) = worker(body.toString()) { body() }

suspend fun contribute(pluginScope: PluginScope, block: ContributionScope.() -> Unit) = ContributionScope(pluginScope).block()

private val pluginScopes = mutableMapOf<Plugin.Key<*>, PluginScope>()

fun registerPluginScope(scope: PluginScope) {
  pluginScopes[scope.key] = scope
}

fun findPluginScope(key: Plugin.Key<*>): PluginScope = pluginScopes.getValue(key)

@JvmName("findPluginScopeOf")
fun Plugin.Key<*>.findPluginScope(): PluginScope = findPluginScope(this)
