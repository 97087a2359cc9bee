package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.utils.SettingFlags

object n {
    /** Whether the preview goes through self-capture. */
    fun a(): Boolean = SettingFlags.getBoolean("self_capture_preview", false)
}
