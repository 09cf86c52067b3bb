// Stand-in for a Firebase Auth internal: string checks.
package com.google.android.gms.internal.firebase_auth_api;

public class v4_2 {
    public static boolean Y(String s) {
        return s == null || s.isEmpty();
    }
}
