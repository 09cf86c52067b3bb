/*
 * Mutable slot for an EventSink, empty until one is set.
 */
package video

import channels.EventSink

class EventSinkHolder(var sink: EventSink? = null)
