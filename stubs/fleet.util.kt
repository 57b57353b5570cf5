// Stand-in for Fleet's utilities (fleet.util).
package fleet.util

sealed class Either<out V, out E> {
  data class Value<V>(val value: V) : Either<V, Nothing>()

  data class Error<E>(val error: E) : Either<Nothing, E>()

  fun <R> map(f: (V) -> R): Either<R, E> = when (this) {
    is Value -> Value(f(value))
    is Error -> this
  }

  companion object {
    fun <V> value(value: V): Either<V, Nothing> = Value(value)

    fun <E> error(error: E): Either<Nothing, E> = Error(error)
  }
}

object EnumSet {
  fun <E : Enum<E>> of(vararg values: E): Set<E> = values.toSet()
}

fun ByteArray.decodeToStringUtf8(): String = decodeToString()
