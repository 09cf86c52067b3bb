/*
 * Holds an array of effect processors in the order it was given.
 */
package processing

import effects.EffectProcessor

class ProcessorChain(val processors: Array<EffectProcessor>)
