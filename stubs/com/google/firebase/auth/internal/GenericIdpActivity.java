// Stand-in for Firebase Auth's GenericIdpActivity.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class GenericIdpActivity extends Activity {
    public void s() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
