/*
 * Forwards info and error messages to Android's Log under the given tag.
 */
package com.yy.base.logger

import android.util.Log

object MLog {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
