/*
 * Returns its argument unchanged, or throws a bare NullPointerException when it is null.
 */
package base

object Guard {
    fun notNull(x: Any?): Any = x ?: throw NullPointerException()
}
