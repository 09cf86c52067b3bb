/*
 * Renderer that holds an optional EventListener and a Looper, and nothing else.
 */
package output

import android.os.Looper
import player.EventListener
import player.Renderer

class OutputRenderer(val listener: EventListener?, val looper: Looper) : Renderer
