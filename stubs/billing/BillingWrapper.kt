// Stand-in for the store-backed billing wrapper: the app store's billing service is not rebuilt,
// so product queries are answered from a catalogue that the caller fills.
package billing

import purchases.ProductQueryCallback
import purchases.PurchasesError

class BillingWrapper {
    /** Product id -> product type. */
    val catalogue = HashMap<String, String>()

    fun queryProducts(
        productType: String,
        productIds: Set<String>,
        onReceive: ProductQueryCallback,
        onError: ProductQueryCallback,
    ) {
        val missing = productIds.filter { catalogue[it] != productType }
        if (missing.isEmpty()) {
            onReceive.invoke(productIds.toList())
        } else {
            onError.invoke(PurchasesError("Products not found: " + missing))
        }
    }
}
