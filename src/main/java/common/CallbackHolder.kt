/*
 * Holds an integer kind and two untyped slots, first and second, whose contents depend on which
 * constructor built the object. The callback entry points (onError, onComplete, then) switch on
 * kind to choose how to cast the slots, while most other methods assume one fixed layout and never
 * check kind. Several methods treat the slots as lazy state: putEntry fills a pending map that
 * buildAttributes merges into first, snapshot caches a copy in second, and updateWakeLock creates
 * its lock on first need. A method called on an object built for another layout fails with a
 * ClassCastException at the first cast.
 */
package common

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.os.PowerManager
import android.provider.Browser
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.firebase_auth_api.P0_2
import com.google.android.gms.internal.firebase_auth_api.R4_2
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.internal.firebase_auth_api.v4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.firebase.auth.internal.RecaptchaActivity

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

import analytics.AnalyticsEventReceiver
import authsupport.RecaptchaException
import base.Guard
import basics.Outcomes
import basics.ValuePair
import billing.BillingWrapper
import binders.ResultBinder
import breadcrumbs.BreadcrumbReceiver
import channels.AnalyticsReceiver
import channels.EventSink
import codec.CodecRenderer
import codec.CodecRendererBuilder
import collections.CollectionUtils
import collections.EmptyCollections
import contextual.ContextRenderer
import currencies.VirtualCurrencies
import effects.EffectProcessor
import events.ErrorEvent
import events.PlayerEvent
import fn.BiCallback
import formats.FormatSupport
import functions.Callback
import handlers.ResultHandler
import jobs.HolderJob
import listening.ListeningRenderer
import listeners.CustomerInfoListener
import listeners.OfferingsListener
import logging.Logger
import messaging.MessagingClient
import messaging.MessagingService
import messaging.MessagingServiceClient
import modules.ModuleCollector
import options.Options
import outcomes.OutcomeFactory
import output.OutputRenderer
import player.EventListener
import player.KeyedConfig
import player.Renderer
import processing.ProcessorChain
import products.ProductRequest
import purchases.CustomerInfo
import purchases.ErrorCallback
import purchases.InitiationSource
import purchases.Offerings
import purchases.ProductQueryCallback
import purchases.PurchasesError
import requests.MessageRequest
import rpc.AttributeKey
import rpc.AttributeMap
import rpc.CancellableTask
import rpc.RpcStatus
import serial.Serializer
import serialerrors.SerializerException
import sink.OutputSink
import sink.SinkClock
import sink.SinkDefaults
import sink.SinkOutput
import sink.SinkRenderer
import splitting.CharSplitter
import standalone.StandaloneRenderer
import stores.ContextStore
import stores.Store
import stores.StoreFactory
import support.ContextHandle
import support.RecaptchaState
import text.Strings
import util.Checks
import util.CustomTabsIntentBuilder
import video.EventSinkHolder

import v4.BackgroundRunner

/**
 * kind picks the branch in the switching callbacks, and first and second are public mutable fields
 * that some methods reassign, so the layout can change during the object's life. For example,
 * buildAttributes empties second, and clearListeners swaps first for an empty list.
 */
class CallbackHolder(
    @JvmField var kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    RemoteCall<Any, Any>,
    OfferingsListener,
    CustomerInfoListener,
    StoreFactory {

    /**
     * Kinds 10 and 12 expect a Callback in second and kind 14 expects an ErrorCallback. Any other
     * kind falls through to a ResultHandler cast, so an object of kind 14 built with the wrong
     * listener type fails here rather than at construction.
     */
    override fun onError(error: PurchasesError) {
        when (kind) {
            10, 12 -> {
                (second as Callback).invoke(error)
            }
            14 -> {
                (second as ErrorCallback).onError(error)
            }
            else -> {
                (second as ResultHandler).invoke(error)
            }
        }
    }

    /**
     * Sends the MessageRequest in second to the remote messaging service as one synchronous binder
     * transaction, with a ResultBinder that wraps the client and the completion source so the
     * reply can complete the task.
     */
    override fun accept(client: Any, completionSource: Any) {
        val messagingClient = first as MessagingClient
        val source = completionSource as TaskCompletionSource<*>
        val serviceClient = client as MessagingServiceClient
        val resultBinder = ResultBinder(messagingClient, source)
        val context = messagingClient.context
        var versionCode = 0
        try {
            // If the package lookup throws NameNotFoundException, versionCode stays 0. That value
            // is stamped on the request before it is written, so the parcel always carries some
            // version.
            versionCode = PackageManagerWrapper.of(context).getPackageInfo(0, context.packageName).versionCode
        } catch (_: PackageManager.NameNotFoundException) {
        }
        val request = second as MessageRequest
        request.versionCode = versionCode
        val service = serviceClient.service() as MessagingService
        val features = com.google.android.gms.common.api.g_2(-1, -1, 0, true)
        val options = com.google.android.gms.common.api.f(features, false)
        options.c = false
        val finalOptions = com.google.android.gms.common.api.f(options.a, true)
        finalOptions.c = options.c
        // The interface token comes first. Each parcelable is preceded by an int 1, the usual AIDL
        // marker for a present non-null value, so the order token, binder, 1, request, 1, options
        // must match what the service reads.
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
        data.writeStrongBinder(resultBinder)
        data.writeInt(1)
        request.writeToParcel(data, 0)
        data.writeInt(1)
        finalOptions.writeToParcel(data, 0)
        val reply = Parcel.obtain()
        try {
            // flags 0 makes this a blocking two-way call. readException rethrows any exception the
            // service wrote into the reply. The finally block recycles both parcels even when
            // transact or readException throws.
            service.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /**
     * Needs the kind 17 layout of a Context and Options. build() runs on every call, so each Store
     * gets its own freshly built options.
     */
    override fun create(): Store {
        return ContextStore(first as Context, (second as Options).build())
    }

    /**
     * Folds entries queued by putEntry into the AttributeMap in first. A pending entry wins over
     * the base entry with the same key: base {A:1, B:2} with pending {B:3} gives {A:1, B:3}.
     * Afterwards second is null, so later calls return the cached map without copying again.
     */
    fun buildAttributes(): AttributeMap {
        if (second != null) {
            val pending = second as IdentityHashMap<AttributeKey, Any?>
            for (entry in (first as AttributeMap).data.entries) {
                if (!pending.containsKey(entry.key)) {
                    pending[entry.key] = entry.value
                }
            }
            first = AttributeMap(pending)
            second = null
        }
        return first as AttributeMap
    }

    /**
     * Registers each (subclass, serializer) pair queued by addSubclass under the base class in
     * first. It fills two maps in the collector, one from class to serializer and one from serial
     * name to serializer.
     */
    fun registerSerializers(collector: ModuleCollector) {
        val subclasses = second as ArrayList<*>
        val size = subclasses.size
        var index = 0
        while (index < size) {
            val element = subclasses[index]
            index++
            val pair = element as ValuePair
            val concreteClass = pair.first as KClass<*>
            val serializer = pair.second as Serializer
            val baseClass = first as ClassReference
            val serialName = serializer.descriptor().serialName()
            val classSerializers = collector.classSerializers as HashMap<Any?, Any?>
            var byClass = classSerializers[baseClass]
            if (byClass == null) {
                byClass = HashMap<Any?, Any?>()
                classSerializers[baseClass] = byClass
            }
            val classMap = byClass as MutableMap<Any?, Any?>
            val previous = classMap[concreteClass] as Serializer?
            val namedSerializers = collector.namedSerializers as HashMap<Any?, Any?>
            var byName = namedSerializers[baseClass]
            if (byName == null) {
                byName = HashMap<Any?, Any?>()
                namedSerializers[baseClass] = byName
            }
            val nameMap = byName as MutableMap<Any?, Any?>
            // Registering the same serializer twice for one class is allowed. A different
            // serializer for an already registered class throws a SerializerException.
            if (previous != null) {
                if (previous != serializer) {
                    throw SerializerException("Serializer for " + concreteClass + " already registered in the scope of " + baseClass)
                }
                // Drops the old name entry before the name check below, so re-adding the identical
                // serializer does not collide with its own earlier registration.
                nameMap.remove(previous.descriptor().serialName())
            }
            // A name already held by another class's serializer is rejected. The error message
            // names the class entry found by an identity search over the class map.
            val existing = nameMap[serialName] as Serializer?
            if (existing != null) {
                val registered = classSerializers[baseClass]!! as Map<*, *>
                var match: Map.Entry<*, *>? = null
                for (entry in registered.entries) {
                    if (entry.value === existing) {
                        match = entry
                        break
                    }
                }
                throw IllegalArgumentException("Multiple polymorphic serializers for base class '" + baseClass + "' have the same serial name '" + serialName + "': '" + concreteClass + "' and '" + match + "'")
            }
            classMap[concreteClass] = serializer
            nameMap[serialName] = serializer
        }
    }

    /**
     * The cancelled flag is set before the future is cancelled, so a task that is already running
     * can still see it. cancel(false) does not interrupt a thread that is running the task.
     */
    fun cancelFuture() {
        (first as CancellableTask).cancelled = true
        (second as ScheduledFuture<*>).cancel(false)
    }

    fun clearFields() {
        first = null
        second = null
    }

    override fun onOfferingsReceived(offerings: Offerings) {
        (first as Callback).invoke(offerings)
    }

    /**
     * Does nothing when second is null. Otherwise, once the loop ends, first becomes the shared
     * empty list and second is cleared.
     */
    fun clearListeners() {
        if (second == null) return
        val iterator = (first as List<*>).iterator()
        while (iterator.hasNext()) {
            // Only null elements are accepted, and each of them fails.
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            try {
                throw NullPointerException()
            } catch (e: Throwable) {
                if (Outcomes.exceptionOrNull(OutcomeFactory.failure(e)) != null) {
                    throw NullPointerException()
                }
            }
        }
        first = EmptyCollections.LIST
        second = null
    }

    /**
     * Builds the renderer array in a fixed order: codec, sink, output, two listening renderers,
     * standalone and context. The context comes from first, and the optional ContextHandle in
     * second acts as the selector for both the codec and sink renderers.
     */
    fun createRenderers(
        handler: Handler,
        codecListener: EventListener?,
        sinkListener: EventListener?,
        outputListener: EventListener?,
        listeningListener: EventListener?,
    ): Array<Renderer> {
        val renderers = ArrayList<Renderer>()
        val context = first as Context
        val builder = CodecRendererBuilder(context)
        val selector = second as ContextHandle?
        builder.selector = selector
        builder.timeoutMs = 5000L
        builder.eventHandler = handler
        builder.eventListener = codecListener
        builder.frameLimit = 50
        Checks.checkState(!builder.built)
        val eventHandler = builder.eventHandler
        // The handler and the listener must be both set or both null. handler is never null here,
        // so the check only passes when codecListener is non-null.
        Checks.checkState((eventHandler == null && builder.eventListener == null) || (eventHandler != null && builder.eventListener != null))
        // built is checked false above and then set, so a second build of the same builder fails
        // the earlier check.
        builder.built = true
        renderers.add(CodecRenderer(builder))
        val sinkBuilder = P0_2()
        sinkBuilder.a = context
        sinkBuilder.c = SinkDefaults.DEFAULT
        Checks.checkState(!sinkBuilder.b)
        sinkBuilder.b = true
        // With no processors supplied, the sink gets an empty ProcessorChain.
        if (sinkBuilder.d == null) {
            sinkBuilder.d = ProcessorChain(arrayOf<EffectProcessor>())
        }
        // When no output is preset, one is assembled from the format support and clock, and each
        // gets a default when unset. When an output is preset, the checks in the else branch
        // require both of those to be unset.
        if (sinkBuilder.f == null) {
            if (sinkBuilder.g == null) {
                sinkBuilder.g = FormatSupport(context, 8)
            }
            if (sinkBuilder.e == null) {
                sinkBuilder.e = SinkClock.DEFAULT
            }
            val outputBuilder = R4_2(context)
            val defaults = if (context != null) null else sinkBuilder.c as SinkDefaults?
            val builderContext = outputBuilder.b as Context?
            if (builderContext == null) outputBuilder.e = defaults
            val formatSupport = sinkBuilder.g as FormatSupport?
            outputBuilder.c = formatSupport
            outputBuilder.d = sinkBuilder.e as SinkClock?
            if (formatSupport == null) {
                outputBuilder.c = FormatSupport(builderContext, 8)
            }
            sinkBuilder.f = SinkOutput(outputBuilder)
        } else {
            Checks.checkState(sinkBuilder.g == null)
            Checks.checkState(sinkBuilder.e == null)
        }
        val outputSink = OutputSink(sinkBuilder)
        renderers.add(SinkRenderer(context, selector, handler, sinkListener, outputSink))
        // The output and listening renderers receive the handler's Looper, not the handler itself.
        val looper = handler.looper
        renderers.add(OutputRenderer(outputListener, looper))
        renderers.add(ListeningRenderer(listeningListener, looper))
        renderers.add(ListeningRenderer(listeningListener, looper))
        renderers.add(StandaloneRenderer())
        renderers.add(ContextRenderer(ContextHandle(context, 5)))
        return renderers.toTypedArray()
    }

    /**
     * Synchronized, so the copy is made once even with concurrent callers. Later changes to the
     * map in first are not seen, because the cached unmodifiable copy in second is returned from
     * then on.
     */
    @Synchronized
    fun snapshot(): Map<*, *> {
        if (second == null) second = Collections.unmodifiableMap(HashMap<Any?, Any?>(first as HashMap<*, *>))
        return second as Map<*, *>
    }

    /**
     * second is read before the null check on first, so while no sink holder is attached the
     * queued events stay in the list for a later flush.
     */
    fun flushEvents() {
        val pending = second as ArrayList<*>
        if (first == null) return
        val size = pending.size
        var index = 0
        while (index < size) {
            val event = pending[index]
            index++
            if (event is ErrorEvent) {
                val holder = first as EventSinkHolder
                val message = event.message
                (holder.sink as EventSink).error("VideoError", message, null)
                continue
            }
            val holder = first as EventSinkHolder
            (holder.sink as EventSink).success(event as PlayerEvent)
        }
        // The list is cleared only after every event has been handed over. An exception part way
        // through therefore leaves the whole batch queued, including events already sent.
        pending.clear()
    }

    fun onVirtualCurrenciesReceived(virtualCurrencies: VirtualCurrencies) {
        (first as Callback).invoke(virtualCurrencies)
    }

    /**
     * Starts one product query on the BillingWrapper in first for each request. The product ids
     * pass through CollectionUtils.toSet, and the remaining arguments are forwarded unchanged to
     * both ProductQueryCallback instances.
     */
    fun processProducts(
        requests: List<*>,
        enabled: Boolean,
        key: String?,
        initiationSource: InitiationSource,
        forced: Boolean,
        onSuccess: BiCallback?,
        onFailure: BiCallback?,
    ) {
        for (request in requests as List<ProductRequest>) {
            (first as BillingWrapper).queryProducts(
                request.productType,
                CollectionUtils.toSet(request.productIds),
                ProductQueryCallback(request, this, enabled, key, initiationSource, forced, onSuccess, onFailure),
                ProductQueryCallback(this, request, enabled, key, initiationSource, forced, onSuccess, onFailure),
            )
        }
    }

    /**
     * The pending map is created on first use with capacity 1. It is an IdentityHashMap, so two
     * equal but distinct key objects are stored as separate entries, and buildAttributes merges
     * them by reference as well.
     */
    fun putEntry(key: AttributeKey, value: Any?) {
        if (second == null) {
            second = IdentityHashMap<AttributeKey, Any?>(1)
        }
        (second as IdentityHashMap<AttributeKey, Any?>)[key] = value
    }

    /**
     * The message is built on every call but logged only when verbose logging is enabled for the
     * tag. Bundles without a "name" are ignored.
     */
    fun handleAnalyticsMessage(eventType: Int, bundle: Bundle) {
        val message = "Analytics listener received message. ID: " + eventType + ", Extras: " + bundle
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message)
        }
        val name = bundle.getString("name")
        if (name != null) {
            val params = bundle.getBundle("params") ?: Bundle()
            // Events whose params carry origin "clx" go to the receiver in first, and all others
            // go to the receiver in second. A null receiver silently drops the event, and missing
            // params become an empty Bundle.
            val receiver: AnalyticsEventReceiver? = if ("clx" == params.getString("_o")) {
                first as AnalyticsReceiver?
            } else {
                second as BreadcrumbReceiver?
            }
            receiver?.onEvent(params, name)
        }
    }

    /**
     * Opens the Uri produced by the task. Kind 1 expects a GenericIdpActivity in second and every
     * other kind a RecaptchaActivity, with first holding the application id for the browser
     * fallback in both cases.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> {
                val activity = second as GenericIdpActivity
                val applicationId = first as String?
                val viewIntent = Intent(Intent.ACTION_VIEW)
                // The probe intent has no data, so it only asks whether any activity handles
                // ACTION_VIEW at all. When none does, the activity's s() is called instead of
                // starting anything.
                if (activity.packageManager.resolveActivity(viewIntent, 0) != null) {
                    val services = activity.packageManager
                        .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    // A custom tab is used when at least one service answers the custom-tabs
                    // action. Otherwise a plain browser intent tagged with the application id is
                    // started, with no history and as a new task.
                    if (services != null && !services.isEmpty()) {
                        val tabs = CustomTabsIntentBuilder(6, 0.toByte()).build()
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
                        val uri = task.result as Uri?
                        val tabIntent = tabs.first as Intent
                        tabIntent.data = uri
                        activity.startActivity(tabIntent, tabs.second as Bundle?)
                    } else {
                        val browserIntent = Intent(Intent.ACTION_VIEW, task.result as Uri?)
                        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, applicationId)
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(browserIntent)
                    }
                } else {
                    Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    activity.s()
                }
            }
            else -> {
                val activity = second as RecaptchaActivity
                val applicationId = first as String?
                val viewIntent = Intent(Intent.ACTION_VIEW)
                if (activity.packageManager.resolveActivity(viewIntent, 0) != null) {
                    val services = activity.packageManager
                        .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    if (services != null && !services.isEmpty()) {
                        val tabs = CustomTabsIntentBuilder(6, 0.toByte()).build()
                        val tabIntent = tabs.first as Intent
                        // Unlike the kind 1 branch, the RecaptchaActivity tab intent also gets the
                        // no-history and new-task flags.
                        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        tabIntent.data = task.result as Uri?
                        activity.startActivity(tabIntent, tabs.second as Bundle?)
                    } else {
                        val browserIntent = Intent(Intent.ACTION_VIEW, task.result as Uri?)
                        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, applicationId)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(browserIntent)
                    }
                } else {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    activity.s()
                }
            }
        }
    }

    /**
     * Only queues the pair for registerSerializers. Duplicate classes or names are not detected
     * until registration.
     */
    fun addSubclass(subclass: ClassReference, serializer: Serializer) {
        (second as ArrayList<Any?>).add(ValuePair(subclass, serializer))
    }

    /**
     * Kind 0 turns a token task into the next FirebaseAuth call, and other kinds turn a
     * configuration task into a Recaptcha client task. In both branches a failed input becomes a
     * failed task rather than a thrown exception.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            0 -> {
                val firebaseAuth = second as FirebaseAuth
                val result: Any?
                if (!task.isSuccessful) {
                    val exception = task.exception
                    Guard.notNull(exception)
                    result = Tasks.forException<Any?>(exception!!)
                } else {
                    val api = firebaseAuth.e
                    val identifier = first as String?
                    val value = (task.result as StringResult).value
                    Guard.notNull(value)
                    val configValue = firebaseAuth.k
                    result = api.M(com.google.android.gms.internal.firebase_auth_api.o_2(4, identifier, value, configValue))
                }
                return result
            }
            else -> {
                val result: Any?
                if (!task.isSuccessful) {
                    val exception: Throwable? = task.exception
                    Guard.notNull(exception)
                    val message = exception!!.message
                    Guard.notNull(message)
                    // Only the message of the original failure is kept, wrapped in a
                    // RecaptchaException.
                    result = Tasks.forException<RecaptchaTasksClient>(RecaptchaException(message))
                } else {
                    val config = task.result as r0_2
                    val siteKey = config.a
                    if (v4_2.Y(siteKey)) {
                        val text = Strings.concat("No Recaptcha Enterprise siteKey configured for tenant/project ", first as String?)
                        result = Tasks.forException<RecaptchaTasksClient>(RecaptchaException(text))
                    } else {
                        // The key is the fourth segment of a key with exactly four '/' parts:
                        // "projects/p/keys/k" gives "k". "a/b/c" gives null, and an empty fourth
                        // segment also fails the isEmpty check, so both produce an invalid-format
                        // failure.
                        val parts = CharSplitter.on('/').split(siteKey)
                        val key: String? = if (parts.size != 4) null else parts[3]
                        if (TextUtils.isEmpty(key)) {
                            result = Tasks.forException<RecaptchaTasksClient>(Exception("Invalid siteKey format " + siteKey))
                        } else {
                            if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
                                Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (first as String?))
                            }
                            val state = second as RecaptchaState
                            val appInstance = state.app
                            // checkActive is called on the app before its Application is used to
                            // fetch the client.
                            appInstance.checkActive()
                            val application = appInstance.application
                            result = Recaptcha.fetchTaskClient(application, key!!)
                            // The config and the client task are stored together under the state
                            // lock and keyed by the tenant in first, so a reader holding the lock
                            // sees both or neither.
                            synchronized(state.lock) {
                                state.config = config
                                (state.clients as HashMap<Any?, Any?>)[first as String?] = result
                            }
                        }
                    }
                }
                return result
            }
        }
    }

    override fun onCustomerInfoReceived(customerInfo: CustomerInfo) {
        (first as ResultHandler).invoke(customerInfo)
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    constructor(value: Any?, kind: Int) : this(kind, value, null)

    constructor(name: String?, kind: Int, value: Any?) : this(kind, name, value)

    /**
     * Kind 18 gets the map used by snapshot, and kind 28 gets a map plus KeyedConfig.EMPTY for
     * replaceConfig. Every other kind gets a list in second and leaves first null, so flushEvents
     * returns early until first is set.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            18 -> {
                first = HashMap<Any?, Any?>()
            }
            28 -> {
                first = HashMap<Any?, Any?>()
                second = KeyedConfig.EMPTY
            }
            else -> {
                second = ArrayList<Any?>()
            }
        }
    }

    /**
     * Kind 26 layout for serializer registration: the base class in first and the pending
     * (subclass, serializer) pairs in second.
     */
    constructor(baseClass: ClassReference) : this(26, baseClass, ArrayList<Any?>())

    constructor(status: RpcStatus, value: Any?) : this(22, null, null) {
        Checks.checkNotNull(status, "status")
        first = status
        second = value
    }

    /**
     * Kinds 20 and 27 keep the given context. Any other kind is rewritten to 17 and stores the
     * application context with Options(1), the same layout as the constructor that takes explicit
     * Options.
     */
    constructor(context: Context, kind: Int) : this(kind, null, null) {
        when (kind) {
            20 -> {
                first = context
                second = null
            }
            27 -> {
                first = context
                second = ContextHandle(context, 0)
            }
            else -> {
                val options = Options(1)
                this.kind = 17
                first = context.applicationContext
                second = options
            }
        }
    }

    constructor(context: Context, options: Options) : this(17, context.applicationContext, options)

    /**
     * Kind 25 pairs a CryptoInfo with a Pattern(0, 0).
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) : this(25, cryptoInfo, MediaCodec.CryptoInfo.Pattern(0, 0))

    /**
     * The background job receives this while the constructor is still running, so it may run
     * before the caller gets the object back.
     */
    constructor(application: Application, name: String?) : this(7, name, application) {
        BackgroundRunner.execute(HolderJob(this, 7))
    }

    /**
     * A cloud-messaging request for accept(); accept does not read the kind.
     */
    constructor(client: MessagingClient, request: MessageRequest) : this(29, client, request)

    /**
     * Kind 23 layout for cancelFuture. The future is null-checked before it is stored.
     */
    constructor(task: CancellableTask, future: ScheduledFuture<*>) : this(23, task, null) {
        Checks.checkNotNull(future, "future")
        second = future
    }

    companion object {

        /**
         * Synchronized on the holder, so creation, acquire and release do not interleave. The lock
         * is created only when enabled is true and none exists yet. A missing permission or
         * PowerManager returns without a lock and leaves second null, so a later call tries again.
         */
        @JvmStatic
        fun updateWakeLock(holder: CallbackHolder, enabled: Boolean, stayAwake: Boolean) {
            synchronized(holder) {
                if (enabled && holder.second == null) {
                    val context = holder.first as Context
                    if (context.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                        Logger.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
                        return
                    }
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                    if (powerManager == null) {
                        Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
                        return
                    }
                    val newLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager")
                    holder.second = newLock
                    // The lock is not reference counted, so one release undoes any number of
                    // acquires.
                    newLock.setReferenceCounted(false)
                }
                val wakeLock = holder.second as PowerManager.WakeLock? ?: return
                // Acquires only when both flags are true and releases otherwise. A holder that
                // never created a lock has already returned at the previous line.
                if (enabled && stayAwake) wakeLock.acquire() else wakeLock.release()
            }
        }

        /**
         * Iterates over a copy of the map in first. For each entry it compares the new and current
         * configs restricted to the entry's key list, and the new config is stored only after
         * every entry has been checked.
         */
        @JvmStatic
        fun replaceConfig(holder: CallbackHolder, config: KeyedConfig) {
            for (entry in HashMap<Any?, Any?>(holder.first as HashMap<*, *>).entries) {
                if (entry.key != null) throw ClassCastException()
                val keys = entry.value as List<*>
                if (saveState(config, keys) != saveState(holder.second as KeyedConfig, keys)) {
                    throw NullPointerException()
                }
            }
            holder.second = config
        }

        /**
         * Returns a new KeyedConfig holding only the listed keys, leaving the input untouched.
         * Values {a:1, b:2} with keys [a, c] give {a:1}, because listed keys that are absent are
         * not added.
         */
        @JvmStatic
        fun saveState(config: KeyedConfig, keys: List<*>): KeyedConfig {
            val values = config.values
            val copy = HashMap<Any?, Any?>(values)
            val kept = HashSet<Any?>(keys)
            for (key in values.keys) {
                if (!kept.contains(key)) copy.remove(key)
            }
            return KeyedConfig(copy)
        }
    }
}
