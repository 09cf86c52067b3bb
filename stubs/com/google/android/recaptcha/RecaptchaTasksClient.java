// Stand-in for the reCAPTCHA client: it only knows the site key it was fetched for.
package com.google.android.recaptcha;

public interface RecaptchaTasksClient {
    String getSiteKey();
}
