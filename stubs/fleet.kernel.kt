// Stand-in for Fleet's kernel transactions (fleet.kernel): a saga or change runs its block at once.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun CoroutineScope.saga(block: suspend CoroutineScope.() -> Unit) = runBlocking { block() }

fun change(f: (ChangeScope) -> Any?) {
  f(ChangeScope())
}
