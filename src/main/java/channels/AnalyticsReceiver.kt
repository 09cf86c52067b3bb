package channels

import analytics.AnalyticsEventReceiver
import android.os.Bundle

/** Keeps the names of the "clx" events it got. */
class AnalyticsReceiver : AnalyticsEventReceiver {
    val names = ArrayList<String>()

    override fun onEvent(params: Bundle, name: String) {
        names.add(name)
    }
}
