/*
 * Subtype of IllegalArgumentException, so a catch for IllegalArgumentException also catches it.
 */
package serialerrors

class SerializerException(message: String) : IllegalArgumentException(message)
