/*
 * Marker interface with no members; ProcessorChain keeps arrays of it.
 */
package effects

interface EffectProcessor
