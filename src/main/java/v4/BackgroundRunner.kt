package v4

object BackgroundRunner {
    /** Runs the job on a background thread of its own. */
    fun execute(runnable: Runnable) {
        Thread(runnable, "BackgroundRunner").start()
    }
}
