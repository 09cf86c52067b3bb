/*
 * Wraps a throwable in a failed Kotlin Result.
 */
package outcomes

object OutcomeFactory {
    fun failure(e: Throwable): Result<Nothing> = Result.failure(e)
}
