package jobs

import android.app.Application
import android.content.Context
import common.CallbackHolder

class HolderJob(private val holder: CallbackHolder, private val kind: Int) : Runnable {

    /** Kind 7 opens the SharedPreferences named `holder.first` and reads them once, to load them early. */
    override fun run() {
        if (kind == 7) {
            (holder.second as Application).getSharedPreferences(holder.first as String?, Context.MODE_PRIVATE).all
        }
    }
}
