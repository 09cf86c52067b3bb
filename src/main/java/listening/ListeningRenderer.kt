/*
 * Renderer that holds an optional EventListener and a Looper, and nothing else.
 */
package listening

import android.os.Looper
import player.EventListener
import player.Renderer

class ListeningRenderer(val listener: EventListener?, val looper: Looper) : Renderer
