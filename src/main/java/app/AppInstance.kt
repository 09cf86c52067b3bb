/*
 * Wraps an Application with a volatile deleted flag, which checkActive turns into an
 * IllegalStateException.
 */
package app

import android.app.Application
import util.Checks

class AppInstance(val application: Application) {
    @Volatile
    var deleted = false

    fun checkActive() {
        Checks.checkState(!deleted)
    }
}
