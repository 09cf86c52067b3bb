/*
 * Calls CallbackHolder's jobs in turn (a product query against a BillingWrapper, an attribute
 * update, serializer registration into a ModuleCollector, and saving chosen KeyedConfig entries)
 * and prints each result. The four blocks share no state, since each builds its own CallbackHolder
 * or calls saveState on the class, so any block can be changed or removed alone.
 */
package example

import billing.BillingWrapper
import common.CallbackHolder
import fn.BiCallback
import kotlin.jvm.internal.ClassReference
import modules.ModuleCollector
import player.KeyedConfig
import products.ProductRequest
import purchases.InitiationSource
import purchases.PurchasesError
import rpc.AttributeKey
import rpc.AttributeMap
import serial.SerialDescriptor
import serial.Serializer

/** Calls a few of CallbackHolder's jobs with real values and prints what they give back. */
fun main() {
    val billing = BillingWrapper()
    // The stub's queryProducts accepts an id only when its catalogue type equals the requested
    // type, so this entry fits the "subs" request while "coins" has no entry at all.
    billing.catalogue["gold_monthly"] = "subs"
    val requests = listOf(ProductRequest("subs", listOf("gold_monthly", "gold_monthly")), ProductRequest("inapp", listOf("coins")))
    // Both lambdas cast their arguments to ProductRequest and PurchasesError, so any other type
    // passed to them throws ClassCastException.
    CallbackHolder(billing, 0).processProducts(
        requests, false, null, InitiationSource.PURCHASE, false,
        BiCallback { request, products -> println("products for " + (request as ProductRequest).productType + ": " + products) },
        BiCallback { request, error -> println("query for " + (request as ProductRequest).productType + " failed: " + (error as PurchasesError).message) },
    )

    val region = AttributeKey("region")
    val attributes = CallbackHolder(AttributeMap(mapOf(region to "eu", AttributeKey("tier") to 1)), 0)
    attributes.putEntry(region, "us")
    println("attributes: " + attributes.buildAttributes().data.entries.joinToString { it.key.name + "=" + it.value })

    val serializers = CallbackHolder(ClassReference(CharSequence::class.java))
    serializers.addSubclass(ClassReference(String::class.java), Serializer { SerialDescriptor { "text" } })
    val collector = ModuleCollector()
    serializers.registerSerializers(collector)
    println("serializers: " + collector.classSerializers.keys + " -> " + collector.namedSerializers.values.flatMap { it.keys })

    val state = KeyedConfig(mapOf("volume" to 7, "speed" to 1.5, "muted" to false))
    // Only "volume" and "muted" are named here, so "speed" is not among the keys asked for.
    println("saved state: " + CallbackHolder.saveState(state, listOf("volume", "muted")).values)
}
