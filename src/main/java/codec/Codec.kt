/*
 * A mutable builder gathers renderer settings, starting from null, zero or false, and
 * CodecRenderer wraps one builder. Nothing here sets or reads built.
 */
package codec

import android.content.Context
import android.os.Handler
import player.EventListener
import player.Renderer
import support.ContextHandle

class CodecRendererBuilder(val context: Context) {
    var selector: ContextHandle? = null
    var timeoutMs = 0L
    var eventHandler: Handler? = null
    var eventListener: EventListener? = null
    var frameLimit = 0
    var built = false
}

class CodecRenderer(val builder: CodecRendererBuilder) : Renderer
