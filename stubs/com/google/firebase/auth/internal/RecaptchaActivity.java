// Stand-in for Firebase Auth's RecaptchaActivity.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class RecaptchaActivity extends Activity {
    public void s() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
