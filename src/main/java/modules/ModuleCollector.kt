package modules

import reflection.ClassRef
import serial.Serializer

class ModuleCollector {
    /** Base class -> (class -> serializer). */
    val classSerializers = HashMap<ClassRef, Map<ClassRef, Serializer>>()

    /** Base class -> (serial name -> serializer). */
    val namedSerializers = HashMap<ClassRef, Map<String, Serializer>>()
}
