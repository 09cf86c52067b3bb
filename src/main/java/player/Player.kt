/*
 * Marker interfaces for renderers and listeners, plus a map-backed config with one shared empty
 * instance.
 */
package player

interface Renderer

interface EventListener

/** Equal by values. */
data class KeyedConfig(val values: Map<*, *>) {
    companion object {
        @JvmField
        val EMPTY = KeyedConfig(emptyMap<String, Any?>())
    }
}
