/*
 * Each test builds a CallbackHolder through one constructor overload, which decides what its first
 * and second fields hold. It then calls one method and checks the effect on those fields or on
 * objects passed in. Several overloads take an int next to the values they store. The tests pin
 * the outcome for each int they use without giving its meaning, so changing an overload means
 * rechecking the tests that use it.
 */
package common

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.media.MediaCodec
import android.os.Bundle
import breadcrumbs.BreadcrumbReceiver
import channels.AnalyticsReceiver
import collections.EmptyCollections
import kotlin.jvm.internal.ClassReference
import modules.ModuleCollector
import options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.KeyedConfig
import purchases.PendingRequest
import rpc.AttributeKey
import rpc.AttributeMap
import rpc.CancellableTask
import rpc.RpcStatus
import serial.SerialDescriptor
import serial.Serializer
import serialerrors.SerializerException
import stores.ContextStore
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallbackHolderTest {

    @Test
    fun createGivesAContextStoreOnTheApplicationContext() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The Options overload keeps the version given, 2, while the overload taking the int 3
        // yields a store whose options version is 1.
        for ((holder, version) in listOf(CallbackHolder(activity, Options(2)) to 2, CallbackHolder(activity, 3) to 1)) {
            val store = holder.create() as ContextStore
            // Although the holder is built from an Activity, the store must get the application
            // context, not the activity.
            assertSame(activity.applicationContext, store.context)
            assertEquals(version, store.options.version)
        }
    }

    @Test
    fun buildAttributesMergesPendingEntriesByReference() {
        // otherA is named like a but is a distinct object; AttributeKey has no equals, so it
        // becomes a separate key and does not replace a.
        val a = AttributeKey("a")
        val otherA = AttributeKey("a")
        val b = AttributeKey("b")
        val holder = CallbackHolder(AttributeMap(mapOf(a to 1, b to 2)), 0)
        // Pending entries override base values for the same key object: a goes from 1 to 10, while
        // b keeps 2 from the base map.
        holder.putEntry(a, 10)
        holder.putEntry(otherA, 30)
        val built = holder.buildAttributes()
        assertEquals(mapOf(a to 10, otherA to 30, b to 2), built.data)
        // With nothing new pending, a second build must return the identical AttributeMap
        // instance.
        assertSame(built, holder.buildAttributes())
        // A later entry must not be lost to that reuse: the next build shows b changed from 2 to
        // 20.
        holder.putEntry(b, 20)
        assertEquals(mapOf(a to 10, otherA to 30, b to 20), holder.buildAttributes().data)
    }

    /**
     * Builds a serializer whose descriptor reports the given serial name; each call makes a new
     * object.
     */
    private fun serializer(name: String) = Serializer { SerialDescriptor { name } }

    @Test
    fun registerSerializersFillsTheCollector() {
        val base = ClassReference(Any::class.java)
        val text = ClassReference(String::class.java)
        val serializer = serializer("text")
        val holder = CallbackHolder(base)
        // The same serializer instance added twice for one class is not a clash, and registration
        // yields a single entry.
        holder.addSubclass(text, serializer)
        holder.addSubclass(text, serializer)
        val collector = ModuleCollector()
        holder.registerSerializers(collector)
        // Both collector maps are keyed by the base class, one by subclass and one by serial name.
        assertEquals(mapOf(text to serializer), collector.classSerializers[base])
        assertEquals(mapOf("text" to serializer), collector.namedSerializers[base])
    }

    @Test
    fun registerSerializersRejectsClashes() {
        val base = ClassReference(Any::class.java)
        val sameClass = CallbackHolder(base)
        // Two distinct serializer objects for the same class clash with SerializerException, even
        // though their serial names match.
        sameClass.addSubclass(ClassReference(String::class.java), serializer("text"))
        sameClass.addSubclass(ClassReference(String::class.java), serializer("text"))
        assertThrows(SerializerException::class.java) { sameClass.registerSerializers(ModuleCollector()) }
        val sameName = CallbackHolder(base)
        // Two different classes sharing one serial name also fail, but with a plain
        // IllegalArgumentException, not SerializerException.
        sameName.addSubclass(ClassReference(String::class.java), serializer("text"))
        sameName.addSubclass(ClassReference(StringBuilder::class.java), serializer("text"))
        val clash = assertThrows(IllegalArgumentException::class.java) { sameName.registerSerializers(ModuleCollector()) }
        assertFalse(clash is SerializerException)
    }
    @Test
    fun cancelFutureCancelsWithoutInterrupting() {
        val started = CountDownLatch(1)
        val finish = CountDownLatch(1)
        var runs = 0
        // Starts true, so a task that never reaches the assignment below also fails the final
        // check.
        var interrupted = true
        val task = CancellableTask {
            runs++
            started.countDown()
            // Becomes false only if the await returns true. An interrupt would throw before the
            // assignment, and a timeout would set true.
            interrupted = !finish.await(5, TimeUnit.SECONDS)
        }
        val executor = Executors.newSingleThreadScheduledExecutor()
        val future = executor.schedule(task, 0, TimeUnit.MILLISECONDS)
        // Waits until the task is running, so cancelFuture acts on a future already in progress.
        started.await(5, TimeUnit.SECONDS)
        val holder = CallbackHolder(task, future)
        // Must cancel without interrupting the running body, which then finishes normally once
        // released.
        holder.cancelFuture()
        finish.countDown()
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        assertTrue(future.isCancelled)
        assertFalse(interrupted)
        // Running the task directly again must skip the body, which shows that cancelFuture also
        // set the task's cancelled flag.
        task.run()
        assertEquals(1, runs)
        // clearFields must drop both references.
        holder.clearFields()
        assertNull(holder.first)
        assertNull(holder.second)
    }

    @Test
    fun clearListenersEmptiesThePendingList() {
        val listeners = ArrayList<Any?>()
        val holder = CallbackHolder(0, listeners, null)
        // With nothing in second, clearListeners leaves the listener list in first untouched.
        holder.clearListeners()
        assertSame(listeners, holder.first)
        // Once second holds a PendingRequest, clearListeners replaces first with the shared empty
        // list and nulls second.
        holder.second = PendingRequest()
        holder.clearListeners()
        assertSame(EmptyCollections.LIST, holder.first)
        assertNull(holder.second)
    }

    @Test
    fun snapshotIsAnUnmodifiableCopyBuiltOnce() {
        val holder = CallbackHolder(18)
        // The overload taking 18 puts a mutable HashMap in first.
        val map = holder.first as HashMap<Any?, Any?>
        map["a"] = 1
        // The snapshot copies the map at its first call, so the later "b" entry must not appear.
        val snapshot = holder.snapshot()
        map["b"] = 2
        assertEquals(mapOf("a" to 1), snapshot)
        // Later calls return the same copy, and writes to it throw.
        assertSame(snapshot, holder.snapshot())
        assertThrows(UnsupportedOperationException::class.java) { (snapshot as MutableMap<Any?, Any?>)["c"] = 3 }
    }

    @Test
    fun handleAnalyticsMessageRoutesByOrigin() {
        val analytics = AnalyticsReceiver()
        val breadcrumbs = BreadcrumbReceiver()
        val holder = CallbackHolder(0, analytics, breadcrumbs)
        // Builds a message with a name and, only when an origin is given, a params Bundle whose
        // "_o" entry holds it.
        fun message(name: String?, origin: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("name", name)
            if (origin != null) bundle.putBundle("params", Bundle().apply { putString("_o", origin) })
            return bundle
        }
        // Only origin "clx" reaches the analytics receiver. Other origins, and messages without
        // params, go to breadcrumbs. A message without a name reaches neither.
        holder.handleAnalyticsMessage(1, message("purchase", "clx"))
        holder.handleAnalyticsMessage(1, message("screen_view", "auto"))
        holder.handleAnalyticsMessage(1, message("app_open", null))
        holder.handleAnalyticsMessage(1, message(null, "clx"))
        assertEquals(listOf("purchase"), analytics.names)
        assertEquals(listOf("screen_view", "app_open"), breadcrumbs.breadcrumbs.map { it.first })
    }

    @Test
    fun applicationStartReadsThePreferencesInTheBackground() {
        val opened = LinkedBlockingQueue<String>()
        // Records each preferences name opened together with the name of the thread that opened
        // it.
        val application = object : Application() {
            override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
                opened.add(name + " on " + Thread.currentThread().name)
                return RuntimeEnvironment.getApplication().getSharedPreferences(name, mode)
            }
        }
        // Constructing with an Application and a name is enough to start the read; no method is
        // called afterwards.
        CallbackHolder(application, "settings")
        // The read must happen on a thread named BackgroundRunner within five seconds, so the
        // constructor does not do it on the caller's thread.
        assertEquals("settings on BackgroundRunner", opened.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun valueHoldersSetUpTheirFields() {
        // Reflection passes a null status that Kotlin's types would reject at compile time. The
        // constructor's NullPointerException then arrives wrapped in InvocationTargetException.
        val nullStatus = assertThrows(InvocationTargetException::class.java) {
            CallbackHolder::class.java.getConstructor(RpcStatus::class.java, Any::class.java).newInstance(null, "value")
        }
        assertTrue(nullStatus.cause is NullPointerException)
        val cryptoInfo = MediaCodec.CryptoInfo()
        // The CryptoInfo overload keeps it in first and puts a new Pattern in second.
        val crypto = CallbackHolder(cryptoInfo)
        assertSame(cryptoInfo, crypto.first)
        assertTrue(crypto.second is MediaCodec.CryptoInfo.Pattern)
        // The overload taking 28 pairs a HashMap with the shared empty KeyedConfig, and the one
        // taking 5 puts an ArrayList in second.
        val config = CallbackHolder(28)
        assertTrue(config.first is HashMap<*, *>)
        assertSame(KeyedConfig.EMPTY, config.second)
        assertTrue(CallbackHolder(5).second is ArrayList<*>)
    }
}
