// Stand-in for a Firebase Auth internal: the fields of an audio-sink builder.
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;

public class P0_2 {
    public Context a;
    public boolean b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
