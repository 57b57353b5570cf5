// Stand-in for Fleet's async resources (fleet.util.async).
package fleet.util.async

class Resource<T>(val value: T)

fun <T> resourceOf(value: T): Resource<T> = Resource(value)
