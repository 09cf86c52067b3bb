/*
 * Checks how CallbackHolder opens a link from an auth activity. Depending on what the package
 * manager can resolve, it gives up, uses a plain browser or opens a custom tab. Also checks how
 * its then method turns a token into a backend request, and a config into a reCAPTCHA client task
 * stored per tenant.
 */
package common

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import app.AppInstance
import authsupport.RecaptchaClientFactory
import authsupport.RecaptchaException
import com.google.android.gms.internal.firebase_auth_api.o_2
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.firebase.auth.internal.RecaptchaActivity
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
import org.robolectric.Shadows.shadowOf
import support.RecaptchaState

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Only used as a value that must come back unchanged on the started intents.
     */
    private val link = Uri.parse("https://example.com/sign-in")
    /**
     * Flags expected on every plain browser intent, and on the custom tab opened for kind 2.
     */
    private val newTaskFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY

    /** Opens the link from a new activity of the class for the kind; gives what it started, or null when it gave up. */
    private fun open(kind: Int, activityClass: Class<out Activity>): Intent? {
        // setup brings the activity to resumed, so finishing and started intents can be observed.
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        // The holder gets an app id, a kind and the activity; completing with the link starts the
        // open.
        CallbackHolder("app.id", kind, activity).onComplete(Tasks.forResult<Any?>(link))
        // Giving up must finish the activity with RESULT_CANCELED instead of starting anything.
        if (activity.isFinishing) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            return null
        }
        return shadowOf(activity).nextStartedActivity
    }

    private fun install(action: String) {
        // Registers a handler for the bare action, so an app for it appears installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(action), ResolveInfo())
    }

    private fun checkOpening(kind: Int, activityClass: Class<out Activity>, customTabFlags: Int) {
        // With nothing installed, the open must give up. Each install then adds to the previous
        // ones, so the three cases must run in this order.
        assertNull(open(kind, activityClass))
        // A browser alone gives a VIEW intent with the link, the app id extra and the new task
        // flags.
        install(Intent.ACTION_VIEW)
        val browser = open(kind, activityClass)!!
        assertEquals(link, browser.data)
        assertEquals("app.id", browser.getStringExtra("com.android.browser.application_id"))
        assertEquals(newTaskFlags, browser.flags)
        // Once a custom tabs service also resolves, the custom tab is chosen; its flags depend on
        // the kind, so the caller passes them.
        install("android.support.customtabs.action.CustomTabsService")
        val customTab = open(kind, activityClass)!!
        assertEquals(link, customTab.data)
        assertTrue(customTab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertEquals(customTabFlags, customTab.flags)
    }

    @Test
    fun signInLinkOpensFromGenericIdpActivity() {
        // Kind 1 from GenericIdpActivity must open the custom tab with no flags.
        checkOpening(1, GenericIdpActivity::class.java, 0)
    }

    @Test
    fun recaptchaLinkOpensFromRecaptchaActivity() {
        // Kind 2 from RecaptchaActivity must open the custom tab with the same flags as the
        // browser.
        checkOpening(2, RecaptchaActivity::class.java, newTaskFlags)
    }

    @Test
    fun tokenExchangeSendsTheTokenToTheBackend() {
        // Kind 0 with a FirebaseAuth turns a token result into a request whose four fields must be
        // 4, the tenant, the token and the config string.
        val holder = CallbackHolder("tenant", 0, FirebaseAuth("config"))
        val request = (holder.then(Tasks.forResult(StringResult("token"))) as Task<*>).result as o_2
        assertEquals(listOf(4, "tenant", "token", "config"), listOf(request.a, request.b, request.c, request.d))
        val failure = IllegalStateException("no token")
        // A failed input task must pass its exception through as the very same object.
        assertSame(failure, (holder.then(Tasks.forException(failure)) as Task<*>).exception)
    }

    @Test
    fun recaptchaClientIsFetchedForTheSiteKey() {
        val state = RecaptchaState(RecaptchaClientFactory(), AppInstance(RuntimeEnvironment.getApplication()))
        // Of the four slash-separated parts, the last one, d, must become the client's site key.
        val config = r0_2("a/b/c/d")
        val client = CallbackHolder("tenant", 2, state).then(Tasks.forResult(config)) as Task<*>
        assertEquals("d", (client.result as RecaptchaTasksClient).siteKey)
        // The config and the returned client task are both kept in the shared state, the task
        // under the tenant.
        assertSame(config, state.config)
        assertSame(client, state.clients["tenant"])
    }

    @Test
    fun recaptchaFailsWithoutAWellFormedKeyOrAnActiveApp() {
        val app = AppInstance(RuntimeEnvironment.getApplication())
        val state = RecaptchaState(RecaptchaClientFactory(), app)
        val holder = CallbackHolder("tenant", 2, state)
        // A null string, three parts, five parts or an empty last part must each give a failed
        // task, not a thrown exception.
        for (siteKey in listOf(null, "a/b/c", "a/b/c/d/e", "a/b/c/")) {
            assertFalse((holder.then(Tasks.forResult(r0_2(siteKey))) as Task<*>).isSuccessful)
        }
        // A failed input task becomes a RecaptchaException.
        val failed = holder.then(Tasks.forException(Exception("offline"))) as Task<*>
        assertEquals(RecaptchaException::class, failed.exception!!::class)
        // None of these failures may leave a client task stored.
        assertTrue(state.clients.isEmpty())
        // Once the app is marked deleted, then must throw IllegalStateException directly rather
        // than return a failed task.
        app.deleted = true
        assertThrows(IllegalStateException::class.java) { holder.then(Tasks.forResult(r0_2("a/b/c/d"))) }
    }
}
