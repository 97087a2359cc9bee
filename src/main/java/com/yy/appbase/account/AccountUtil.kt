/*
 * Looks up the uid in the private account preferences at each call, so a uid saved later is seen
 * at once.
 */
package com.yy.appbase.account

import android.content.Context
import com.yy.base.env.RuntimeContext

object AccountUtil {
    /** The uid that sign-in saved, 0 when nobody is signed in. */
    fun getUid(): Long =
        RuntimeContext.sApplicationContext.getSharedPreferences("account", Context.MODE_PRIVATE).getLong("uid", 0)
}
