/*
 * Renderer that only carries the ContextHandle it was built with.
 */
package contextual

import player.Renderer
import support.ContextHandle

class ContextRenderer(val handle: ContextHandle) : Renderer
