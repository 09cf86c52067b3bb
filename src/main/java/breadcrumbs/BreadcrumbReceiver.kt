package breadcrumbs

import analytics.AnalyticsEventReceiver
import android.os.Bundle
import basics.ValuePair

/** Keeps one breadcrumb per event: its name and params. */
class BreadcrumbReceiver : AnalyticsEventReceiver {
    val breadcrumbs = ArrayList<ValuePair>()

    override fun onEvent(params: Bundle, name: String) {
        breadcrumbs.add(ValuePair(name, params))
    }
}
