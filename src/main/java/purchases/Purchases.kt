/*
 * Plain purchase value types, an error with a message, a lambda error callback and one initiation
 * source.
 */
package purchases

class CustomerInfo

class Offerings

class PendingRequest

class PurchasesError(val message: String)

fun interface ErrorCallback {
    fun onError(error: PurchasesError)
}

enum class InitiationSource { PURCHASE }
