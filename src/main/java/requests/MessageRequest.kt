/*
 * Parcelable request that writes versionCode, which starts at 0, before its Bundle, so a reader
 * must read them in that order.
 */
package requests

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class MessageRequest(val data: Bundle) : Parcelable {
    var versionCode = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(versionCode)
        dest.writeBundle(data)
    }
}
