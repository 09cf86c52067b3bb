package channels

/** Handed in by the host that listens for player events. */
interface EventSink {
    fun success(event: Any?)

    fun error(code: String, message: String?, details: Any?)
}
