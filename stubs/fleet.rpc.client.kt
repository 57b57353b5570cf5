// Stand-in for Fleet's RPC client (fleet.rpc.client): a durable call is a plain call to the local service.
package fleet.rpc.client

suspend fun <T> durable(block: suspend () -> T): T = block()
