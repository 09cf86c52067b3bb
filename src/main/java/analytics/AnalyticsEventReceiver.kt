/*
 * Contract for receivers of one analytics event, handed its params Bundle before its name.
 */
package analytics

import android.os.Bundle

interface AnalyticsEventReceiver {
    fun onEvent(params: Bundle, name: String)
}
