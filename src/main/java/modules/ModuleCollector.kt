package modules

import kotlin.reflect.KClass
import serial.Serializer

class ModuleCollector {
    /** Base class -> (class -> serializer). */
    val classSerializers = HashMap<KClass<*>, Map<KClass<*>, Serializer>>()

    /** Base class -> (serial name -> serializer). */
    val namedSerializers = HashMap<KClass<*>, Map<String, Serializer>>()
}
