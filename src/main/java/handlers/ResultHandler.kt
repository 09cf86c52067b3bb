/*
 * One-value lambda interface with its own type, shaped like functions.Callback but not
 * interchangeable with it.
 */
package handlers

fun interface ResultHandler {
    fun invoke(value: Any?)
}
