/*
 * Routes one query outcome, paired with its request, to one of two BiCallbacks. The public
 * constructor used fixes which one. The two constructors differ only in the order of their first
 * two parameters.
 */
package purchases

import common.CallbackHolder
import fn.BiCallback
import functions.Callback
import products.ProductRequest

/** Hands what a product query gives to onSuccess (receive role) or onFailure (error role), with its request. */
class ProductQueryCallback private constructor(
    private val request: ProductRequest,
    private val receives: Boolean,
    private val onSuccess: BiCallback?,
    private val onFailure: BiCallback?,
) : Callback {

    /**
     * Receive role, with the request first. The holder, enabled, key, initiationSource and forced
     * arguments are accepted but not kept.
     */
    constructor(
        request: ProductRequest,
        holder: CallbackHolder,
        enabled: Boolean,
        key: String?,
        initiationSource: InitiationSource,
        forced: Boolean,
        onSuccess: BiCallback?,
        onFailure: BiCallback?,
    ) : this(request, true, onSuccess, onFailure)

    /**
     * Error role, with the holder first; its extra arguments are likewise dropped.
     */
    constructor(
        holder: CallbackHolder,
        request: ProductRequest,
        enabled: Boolean,
        key: String?,
        initiationSource: InitiationSource,
        forced: Boolean,
        onSuccess: BiCallback?,
        onFailure: BiCallback?,
    ) : this(request, false, onSuccess, onFailure)

    /**
     * If the callback for the chosen role is null, the call does nothing.
     */
    override fun invoke(value: Any?) {
        (if (receives) onSuccess else onFailure)?.invoke(request, value)
    }
}
