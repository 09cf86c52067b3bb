/*
 * Holds two untyped values, and gives a Result's exception or null when it succeeded.
 */
package basics

class ValuePair(val first: Any?, val second: Any?)

object Outcomes {
    fun exceptionOrNull(outcome: Result<*>): Throwable? = outcome.exceptionOrNull()
}
