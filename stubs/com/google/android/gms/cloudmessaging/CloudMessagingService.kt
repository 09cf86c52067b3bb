// Stand-in for the Play services cloud-messaging service: it reads a request parcel in the order
// that CallbackHolder.accept writes it and answers on the callback binder with the request's data
// and its versionCode.
package com.google.android.gms.cloudmessaging

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.common.api.f

class CloudMessagingService : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
        val callback = data.readStrongBinder()
        data.readInt()
        val versionCode = data.readInt()
        val request = data.readBundle(javaClass.classLoader)!!
        data.readInt()
        f.CREATOR.createFromParcel(data)
        if (request.isEmpty) {
            reply!!.writeException(IllegalArgumentException("The request holds no data"))
            return true
        }
        val answer = Bundle(request)
        answer.putInt("versionCode", versionCode)
        val out = Parcel.obtain()
        try {
            out.writeBundle(answer)
            callback.transact(FIRST_CALL_TRANSACTION, out, null, FLAG_ONEWAY)
        } finally {
            out.recycle()
        }
        reply!!.writeNoException()
        return true
    }
}
