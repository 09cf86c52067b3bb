/*
 * Two event types: one holds a map of values, the other a nullable message.
 */
package events

class PlayerEvent(val values: Map<String, Any?>)

class ErrorEvent(val message: String?)
