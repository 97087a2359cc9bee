/*
 * Reading sApplicationContext before the app assigns it throws, since it is lateinit.
 */
package com.yy.base.env

import android.content.Context

/** What the app sets at start. */
object RuntimeContext {
    lateinit var sApplicationContext: Context
    var sPhoneType: Int = 0
}
