/*
 * Carries a version number; build returns this same instance, not a copy.
 */
package options

class Options(val version: Int) {
    fun build(): Options = this
}
