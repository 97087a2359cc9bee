/*
 * Reads the self_capture_preview setting flag at each call; it is off when unset.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.utils.SettingFlags

object SelfCapturePreview {
    /** Whether the preview goes through self-capture. */
    fun isEnabled(): Boolean = SettingFlags.getBoolean("self_capture_preview", false)
}
