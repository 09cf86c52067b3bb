/*
 * Checks CallbackHolder's player helpers: the renderer list and how it is wired, delivery of
 * queued events once a sink exists, wake lock handling, config replacement and state saving. Each
 * test builds the holder with the overload that places the needed objects in first and second.
 */
package common

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import channels.EventSink
import codec.CodecRenderer
import contextual.ContextRenderer
import events.ErrorEvent
import events.PlayerEvent
import listening.ListeningRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import output.OutputRenderer
import player.EventListener
import player.KeyedConfig
import sink.SinkRenderer
import standalone.StandaloneRenderer
import video.EventSinkHolder

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    @Test
    fun createRenderersGivesTheRenderersInOrder() {
        val handler = Handler(Looper.getMainLooper())
        val listeners = List(4) { object : EventListener {} }
        // The ints 20 and 27 must both yield the same seven renderers, wired the same way.
        for (kind in listOf(20, 27)) {
            val holder = CallbackHolder(RuntimeEnvironment.getApplication(), kind)
            val renderers = holder.createRenderers(handler, listeners[0], listeners[1], listeners[2], listeners[3])
            // The order is fixed, and the list includes ListeningRenderer twice, so code that
            // picks renderers by index depends on it.
            assertEquals(
                listOf(CodecRenderer::class, SinkRenderer::class, OutputRenderer::class, ListeningRenderer::class,
                    ListeningRenderer::class, StandaloneRenderer::class, ContextRenderer::class),
                renderers.map { it::class },
            )
            val codec = (renderers[0] as CodecRenderer).builder
            // The codec builder's selector must be the very ContextHandle the holder keeps in
            // second.
            assertSame(holder.second, codec.selector)
            // The four listeners go, in argument order, to the codec, sink, output and second
            // listening renderers. That last renderer also gets the handler's looper.
            assertSame(listeners[0], codec.eventListener)
            assertSame(listeners[1], (renderers[1] as SinkRenderer).listener)
            assertSame(listeners[2], (renderers[2] as OutputRenderer).listener)
            assertSame(handler.looper, (renderers[4] as ListeningRenderer).looper)
            assertSame(listeners[3], (renderers[4] as ListeningRenderer).listener)
        }
    }

    @Test
    fun flushEventsSendsQueuedEventsOnceThereIsASink() {
        val sent = ArrayList<Any?>()
        val sink = object : EventSink {
            override fun success(event: Any?) {
                sent.add(event)
            }

            override fun error(code: String, message: String?, details: Any?) {
                sent.add(code + ": " + message)
            }
        }
        // The overload taking 5 puts the event queue, an ArrayList, in second.
        val holder = CallbackHolder(5)
        val queue = holder.second as ArrayList<Any?>
        val event = PlayerEvent(mapOf("event" to "completed"))
        queue.add(event)
        queue.add(ErrorEvent("decoder failed"))
        // Without a sink in first, flushing must keep both events queued rather than drop them.
        holder.flushEvents()
        assertEquals(2, queue.size)
        // A sink wrapped in an EventSinkHolder in first enables delivery on the next flush.
        holder.first = EventSinkHolder(sink)
        holder.flushEvents()
        // A PlayerEvent goes to success as it is, and an ErrorEvent goes to error with the code
        // VideoError and its message.
        assertEquals(listOf(event, "VideoError: decoder failed"), sent)
        // Delivered events are removed from the queue.
        assertTrue(queue.isEmpty())
    }

    @Test
    fun wakeLockIsHeldOnlyWhileEnabledAndAwake() {
        val application = RuntimeEnvironment.getApplication()
        // The application sits in first, and second receives the wake lock once one is made.
        val holder = CallbackHolder(0, application, null)
        // Without the WAKE_LOCK permission no lock is made, and a warning beginning "WAKE_LOCK
        // permission not granted" is logged under WakeLockManager.
        CallbackHolder.updateWakeLock(holder, true, true)
        assertNull(holder.second)
        assertTrue(ShadowLog.getLogsForTag("WakeLockManager")[0].msg.startsWith("WAKE_LOCK permission not granted"))
        shadowOf(application).grantPermissions(Manifest.permission.WAKE_LOCK)
        // After two identical calls, one call with awake false must release the lock, so repeated
        // calls must not stack acquisitions.
        CallbackHolder.updateWakeLock(holder, true, true)
        CallbackHolder.updateWakeLock(holder, true, true)
        val lock = holder.second as PowerManager.WakeLock
        assertTrue(lock.isHeld)
        CallbackHolder.updateWakeLock(holder, true, false)
        assertFalse(lock.isHeld)
        // Disabling releases the lock even while awake.
        CallbackHolder.updateWakeLock(holder, true, true)
        CallbackHolder.updateWakeLock(holder, false, true)
        assertFalse(lock.isHeld)
    }

    @Test
    fun replaceConfigStoresOnlyAnAgreeingConfig() {
        // A list holding "a" is stored under the null key. A config holding only "b" is then
        // accepted, while one holding "a" throws NullPointerException and leaves second at the
        // previous config.
        val holder = CallbackHolder(28)
        (holder.first as HashMap<Any?, Any?>)[null] = listOf("a")
        val agreeing = KeyedConfig(mapOf("b" to 2))
        CallbackHolder.replaceConfig(holder, agreeing)
        assertSame(agreeing, holder.second)
        assertThrows(NullPointerException::class.java) { CallbackHolder.replaceConfig(holder, KeyedConfig(mapOf("a" to 1))) }
        assertSame(agreeing, holder.second)
    }

    @Test
    fun saveStateKeepsOnlyTheListedKeys() {
        val config = KeyedConfig(mapOf("a" to 1, "b" to 2, "c" to 3))
        // Keeps only the entries whose keys are listed, ignoring listed keys the config lacks,
        // such as d; the data class compares by values.
        assertEquals(KeyedConfig(mapOf("a" to 1, "c" to 3)), CallbackHolder.saveState(config, listOf("a", "c", "d")))
        // The input config must keep all three entries.
        assertEquals(3, config.values.size)
    }
}
