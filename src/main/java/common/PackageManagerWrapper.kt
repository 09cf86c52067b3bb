/*
 * Reads package info through the context's PackageManager. getPackageInfo takes flags before the
 * package name, the reverse of the platform call's order, so callers must pass them that way.
 */
package common

import android.content.Context
import android.content.pm.PackageInfo

class PackageManagerWrapper(private val context: Context) {

    fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    companion object {
        @JvmStatic
        fun of(context: Context): PackageManagerWrapper = PackageManagerWrapper(context)
    }
}
