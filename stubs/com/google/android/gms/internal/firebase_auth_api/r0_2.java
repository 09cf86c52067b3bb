// Stand-in for a Firebase Auth internal: a tenant's reCAPTCHA config, holding its site key.
package com.google.android.gms.internal.firebase_auth_api;

public class r0_2 {
    public String a;

    public r0_2(String a) {
        this.a = a;
    }
}
