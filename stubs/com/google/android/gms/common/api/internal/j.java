// Stand-in for a Play services internal: a remote call run against a bound service client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface j {
    void accept(Object client, Object completionSource) throws RemoteException;
}
