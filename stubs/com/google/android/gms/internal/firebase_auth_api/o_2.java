// Stand-in for a Firebase Auth internal: a request to the sign-in backend.
package com.google.android.gms.internal.firebase_auth_api;

public class o_2 {
    public int a;
    public String b;
    public String c;
    public String d;

    public o_2(int a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
