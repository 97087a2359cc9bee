/*
 * Reads int and boolean flags from the setting_flags preferences file, and returns the caller's
 * default for an absent key.
 */
package com.yy.base.utils

import android.content.Context
import com.yy.base.env.RuntimeContext

/** The local flags that a test build edits. */
object SettingFlags {
    /**
     * This is a getter, not a stored value, so the context only has to be set before the first
     * read.
     */
    private val prefs
        get() = RuntimeContext.sApplicationContext.getSharedPreferences("setting_flags", Context.MODE_PRIVATE)

    fun getIntValue(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
}
