/*
 * Reads the app's own version name and the device's ANDROID_ID through the application context,
 * and gives an empty string when either is null.
 */
package com.yy.appbase.http

import android.provider.Settings
import com.yy.base.env.RuntimeContext

object CommonHttpHeader {
    fun getAppAppVer(): String {
        val context = RuntimeContext.sApplicationContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun getHagoDeviceId(): String =
        Settings.Secure.getString(RuntimeContext.sApplicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
