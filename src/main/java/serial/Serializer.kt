/*
 * Lambda interfaces: a serializer yields a descriptor, and a descriptor yields its serial name.
 */
package serial

fun interface Serializer {
    fun descriptor(): SerialDescriptor
}

fun interface SerialDescriptor {
    fun serialName(): String
}
