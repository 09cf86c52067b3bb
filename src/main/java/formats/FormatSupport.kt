/*
 * Holds a nullable Context together with an int limit named maxChannels.
 */
package formats

import android.content.Context

class FormatSupport(val context: Context?, val maxChannels: Int)
