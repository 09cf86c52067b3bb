/*
 * Drives CallbackHolder.accept against the CloudMessagingService binder from a Robolectric
 * application and checks what reaches the TaskCompletionSource: the request's data plus a
 * versionCode, or an exception for an empty request.
 */
package common

import android.os.Bundle
import com.google.android.gms.cloudmessaging.CloudMessagingService
import com.google.android.gms.tasks.TaskCompletionSource
import messaging.MessagingClient
import messaging.MessagingServiceClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import requests.MessageRequest

@RunWith(RobolectricTestRunner::class)
class MessagingTest {

    private fun send(data: Bundle): TaskCompletionSource<Any?> {
        val source = TaskCompletionSource<Any?>()
        CallbackHolder(MessagingClient(RuntimeEnvironment.getApplication()), MessageRequest(data))
            .accept(MessagingServiceClient(CloudMessagingService()), source)
        return source
    }

    @Test
    fun acceptSendsTheRequestWithTheAppsVersionCode() {
        val data = Bundle()
        data.putString("message", "hello")
        // The result is read right away, so the source must be complete when send returns, since
        // Task.getResult throws otherwise.
        val answer = send(data).task.result as Bundle
        assertEquals("hello", answer.getString("message"))
        assertEquals(3, answer.getInt("versionCode"))
    }

    @Test
    fun acceptRethrowsWhatTheServiceReports() {
        // An empty Bundle is expected to surface as IllegalArgumentException from send itself, not
        // from the task.
        assertThrows(IllegalArgumentException::class.java) { send(Bundle()) }
    }
}
