// Stand-in for Fleet's reactive queries (fleet.kernel.rete): a query is evaluated once, when collected.
package fleet.kernel.rete

class Query<T>(val compute: () -> T?)

fun <T> query(f: () -> T): Query<T> = Query(f)

fun <T : Any> queryNotNull(f: () -> T?): Query<T> = Query(f)

@Suppress("UNCHECKED_CAST")
suspend fun <T> collect(query: Query<T>, block: suspend (T) -> Unit) = block(query.compute() as T)

suspend fun <T> Query<T>.collectLatest(block: suspend (T) -> Unit) {
  compute()?.let { block(it) }
}
