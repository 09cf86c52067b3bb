/*
 * Renderer with no state, built without arguments.
 */
package standalone

import player.Renderer

class StandaloneRenderer : Renderer
