// Stand-in for Firebase Auth: the sign-in service is not rebuilt; its backend client answers each
// request with a completed Task holding that request.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.o_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    public static class Backend {
        public Task<o_2> M(o_2 request) {
            return Tasks.forResult(request);
        }
    }

    public Backend e = new Backend();
    public String k;

    public FirebaseAuth(String k) {
        this.k = k;
    }
}
