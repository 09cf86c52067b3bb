// Stand-in for a Play services internal: the options parcelled with a remote call.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public class f implements Parcelable {
    public static final Parcelable.Creator<f> CREATOR = new Parcelable.Creator<f>() {
        @Override
        public f createFromParcel(Parcel in) {
            f options = new f(new g_2(in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0), in.readInt() != 0);
            options.c = in.readInt() != 0;
            return options;
        }

        @Override
        public f[] newArray(int size) {
            return new f[size];
        }
    };

    public g_2 a;
    public boolean b;
    public boolean c;

    public f(g_2 a, boolean b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a.a);
        out.writeInt(a.b);
        out.writeInt(a.c);
        out.writeInt(a.d ? 1 : 0);
        out.writeInt(b ? 1 : 0);
        out.writeInt(c ? 1 : 0);
    }
}
