/*
 * State for reCAPTCHA client lookups: a lock object, the current config and one client task per
 * tenant, with the factory and app instance it was built with. A separate handle pairs a Context
 * with an int kind.
 */
package support

import android.content.Context
import app.AppInstance
import authsupport.RecaptchaClientFactory
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaTasksClient

class RecaptchaState(val factory: RecaptchaClientFactory, val app: AppInstance) {
    val lock = Any()
    var config: r0_2? = null

    /** Tenant -> the task of its reCAPTCHA client. */
    val clients = HashMap<String?, Task<RecaptchaTasksClient>>()
}

class ContextHandle(val context: Context, val kind: Int)
