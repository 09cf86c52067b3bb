package reflection

open class ClassRef(val jClass: Class<*>) {
    override fun equals(other: Any?): Boolean = other is ClassRef && other.jClass == jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString()
}
