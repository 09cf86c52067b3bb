/*
 * A client holds a Context, and service() wraps the same IBinder in a new MessagingService on each
 * call.
 */
package messaging

import android.content.Context
import android.os.IBinder

class MessagingClient(val context: Context)

class MessagingService(val binder: IBinder)

class MessagingServiceClient(private val binder: IBinder) {
    fun service(): MessagingService = MessagingService(binder)
}
