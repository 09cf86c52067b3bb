/*
 * Forwards a warning to Android's Log.w under the given tag.
 */
package logging

import android.util.Log

object Logger {
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
