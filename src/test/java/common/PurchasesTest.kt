/*
 * Checks that CallbackHolder, used as a purchases listener, hands results to the callback in first
 * and errors to the callback in second. Also checks that processProducts sends one query per
 * product request and routes each outcome to the success or failure BiCallback.
 */
package common

import billing.BillingWrapper
import currencies.VirtualCurrencies
import fn.BiCallback
import functions.Callback
import handlers.ResultHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import products.ProductRequest
import purchases.CustomerInfo
import purchases.ErrorCallback
import purchases.InitiationSource
import purchases.Offerings
import purchases.PurchasesError

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    @Test
    fun resultsReachTheCallbackInFirst() {
        val got = ArrayList<Any?>()
        val offerings = Offerings()
        val currencies = VirtualCurrencies()
        val customerInfo = CustomerInfo()
        // The overload taking 10 with a Callback in first receives both offerings and virtual
        // currencies, in call order.
        val holder = CallbackHolder(10, Callback { got.add(it) }, null)
        holder.onOfferingsReceived(offerings)
        holder.onVirtualCurrenciesReceived(currencies)
        // The overload taking 11 passes customer info to a ResultHandler instead.
        CallbackHolder(11, ResultHandler { got.add(it) }, null).onCustomerInfoReceived(customerInfo)
        assertEquals(listOf(offerings, currencies, customerInfo), got)
    }

    @Test
    fun errorsGoToTheCallbackOfTheirKind() {
        val error = PurchasesError("store unavailable")
        val got = ArrayList<Pair<String, Any?>>()
        // Whichever of the three callback types sits in second, each receives the same
        // PurchasesError, with the ints 12, 14 and 11.
        CallbackHolder(12, null, Callback { got.add("callback" to it) }).onError(error)
        CallbackHolder(14, null, ErrorCallback { got.add("error callback" to it) }).onError(error)
        CallbackHolder(11, null, ResultHandler { got.add("result handler" to it) }).onError(error)
        assertEquals(listOf("callback" to error, "error callback" to error, "result handler" to error), got)
    }

    @Test
    fun processProductsSendsOneQueryPerRequest() {
        // Only gold is in the billing catalogue, with product type subs.
        val billing = BillingWrapper()
        billing.catalogue["gold"] = "subs"
        // The repeated id is sent once: the success value for this request is the list with gold
        // alone.
        val held = ProductRequest("subs", listOf("gold", "gold"))
        val lacking = ProductRequest("subs", listOf("silver"))
        val successes = ArrayList<Any?>()
        val failures = ArrayList<Any?>()
        // Neither enabled nor forced is set, and no key is given.
        CallbackHolder(billing, 0).processProducts(
            listOf(held, lacking), false, null, InitiationSource.PURCHASE, false,
            BiCallback { request, value -> successes.add(listOf(request, value)) },
            BiCallback { request, value -> failures.add(request); failures.add(value) },
        )
        assertEquals(listOf(listOf(held, listOf("gold"))), successes)
        // The request with the unknown id reaches only the failure callback, exactly once, with
        // itself and a PurchasesError.
        assertSame(lacking, failures[0])
        assertEquals(2, failures.size)
        assertEquals(PurchasesError::class, failures[1]!!::class)
    }
}
