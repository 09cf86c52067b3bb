/*
 * Sink-side types: two wrappers around externally built builder objects, shared default instances
 * for clock and defaults, and a renderer that bundles a context, an optional selector, a handler,
 * an optional listener and an OutputSink.
 */
package sink

import android.content.Context
import android.os.Handler
import com.google.android.gms.internal.firebase_auth_api.P0_2
import com.google.android.gms.internal.firebase_auth_api.R4_2
import player.EventListener
import player.Renderer
import support.ContextHandle

class OutputSink(val builder: P0_2)

class SinkOutput(val builder: R4_2)

class SinkClock {
    companion object {
        @JvmField
        val DEFAULT = SinkClock()
    }
}

class SinkDefaults {
    companion object {
        @JvmField
        val DEFAULT = SinkDefaults()
    }
}

class SinkRenderer(
    val context: Context,
    val selector: ContextHandle?,
    val handler: Handler,
    val listener: EventListener?,
    val sink: OutputSink,
) : Renderer
