package util

import android.content.Intent
import android.os.Bundle
import basics.ValuePair

class CustomTabsIntentBuilder(val flags: Int, val marker: Byte) {

    /** first: the VIEW intent, tagged with a (null) custom-tabs session; second: the start animation. */
    fun build(): ValuePair {
        val intent = Intent(Intent.ACTION_VIEW)
        val extras = Bundle()
        extras.putBinder("android.support.customtabs.extra.SESSION", null)
        intent.putExtras(extras)
        return ValuePair(intent, null)
    }
}
