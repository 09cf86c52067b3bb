/*
 * A product type and the ids to query for it; the list may repeat ids.
 */
package products

class ProductRequest(val productType: String, val productIds: List<String>)
