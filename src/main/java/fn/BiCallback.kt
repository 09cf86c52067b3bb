/*
 * Single-method interface taking two untyped arguments, so a lambda can implement it.
 */
package fn

fun interface BiCallback {
    fun invoke(first: Any?, second: Any?)
}
