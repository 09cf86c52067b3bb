/*
 * Attribute keys and maps, a status code, and a runnable wrapper that skips its task once the
 * volatile cancelled flag is set.
 */
package rpc

/** Keys are compared by identity. */
class AttributeKey(val name: String)

class AttributeMap(val data: Map<AttributeKey, Any?>)

class CancellableTask(private val task: Runnable) : Runnable {
    @Volatile
    var cancelled = false

    override fun run() {
        if (!cancelled) task.run()
    }
}

class RpcStatus(val code: Int)
