/*
 * Tells a debuggable build from a release one by testing FLAG_DEBUGGABLE in the app's own
 * application info.
 */
package com.yy.base.utils

import android.content.pm.ApplicationInfo
import com.yy.base.env.RuntimeContext

object SystemUtils {
    /** A test build, which shows the environment setting, is debuggable. */
    fun isShowEnvSetting(): Boolean =
        RuntimeContext.sApplicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
