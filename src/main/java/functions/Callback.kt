/*
 * Single-method interface taking one untyped value, so a lambda can implement it.
 */
package functions

fun interface Callback {
    fun invoke(value: Any?)
}
