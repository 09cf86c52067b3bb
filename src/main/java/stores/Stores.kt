/*
 * A store marker, a factory interface that makes stores, and a store holding a Context and
 * Options.
 */
package stores

import android.content.Context
import options.Options

interface Store

fun interface StoreFactory {
    fun create(): Store
}

class ContextStore(val context: Context, val options: Options) : Store
