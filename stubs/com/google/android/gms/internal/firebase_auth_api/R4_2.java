// Stand-in for a Firebase Auth internal: the fields of an audio-output builder.
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;

public class R4_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public R4_2(Context context) {
        b = context;
    }
}
