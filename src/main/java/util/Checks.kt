/*
 * Precondition helpers throwing a NullPointerException that names the value, or a bare
 * IllegalStateException.
 */
package util

object Checks {
    fun checkNotNull(x: Any?, name: String): Any = x ?: throw NullPointerException(name + " must not be null")

    fun checkState(b: Boolean) {
        if (!b) throw IllegalStateException()
    }
}
