/*
 * Two listener contracts, each with one success callback and an onError taking a PurchasesError;
 * one receives Offerings, the other CustomerInfo.
 */
package listeners

import purchases.CustomerInfo
import purchases.Offerings
import purchases.PurchasesError

interface OfferingsListener {
    fun onOfferingsReceived(offerings: Offerings)

    fun onError(error: PurchasesError)
}

interface CustomerInfoListener {
    fun onCustomerInfoReceived(customerInfo: CustomerInfo)

    fun onError(error: PurchasesError)
}
