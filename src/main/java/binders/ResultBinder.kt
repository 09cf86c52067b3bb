package binders

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource
import messaging.MessagingClient

/** Receives the messaging service's answer, a Bundle, and completes `source` with it. */
class ResultBinder(val client: MessagingClient, private val source: TaskCompletionSource<*>) : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        @Suppress("UNCHECKED_CAST")
        (source as TaskCompletionSource<Any?>).setResult(data.readBundle(javaClass.classLoader))
        return true
    }
}
