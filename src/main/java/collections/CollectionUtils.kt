/*
 * Turns a list into an insertion-ordered set that drops duplicates, and shares one empty list.
 */
package collections

object CollectionUtils {
    fun <T> toSet(list: List<T>): Set<T> = LinkedHashSet(list)
}

object EmptyCollections {
    @JvmField
    val LIST: List<Any?> = emptyList()
}
