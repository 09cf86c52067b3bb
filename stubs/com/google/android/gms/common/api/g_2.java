// Stand-in for a Play services internal: the feature values of a remote call's options.
package com.google.android.gms.common.api;

public class g_2 {
    public int a;
    public int b;
    public int c;
    public boolean d;

    public g_2(int a, int b, int c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
