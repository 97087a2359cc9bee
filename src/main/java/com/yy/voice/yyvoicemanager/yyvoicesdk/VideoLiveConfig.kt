/*
 * Reads the multi-instance player flag, and pushes an encoder config to a live-room manager's
 * broadcast component, optionally starting its preview afterwards.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.yy.base.utils.SettingFlags
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

object VideoLiveConfig {
    /** Whether the player runs one instance per stream. */
    fun isMultiInstancePlayer(): Boolean = SettingFlags.getBoolean("multi_instance_player", false)

    /** Sets the encoder config and, when asked, starts the video preview. */
    fun configureVideo(manager: LiveRoomComponentManager?, playType: Int, publishMode: Int, startPreview: Boolean) {
        // A null manager, or one without a broadcast component, ends the call here, so neither the
        // config nor the preview is applied.
        val broadcastApi = manager?.getOtherComponentApi(IBroadcastComponentApi::class.java) ?: return
        broadcastApi.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(playType, publishMode))
        if (startPreview) {
            broadcastApi.startVideoPreview()
        }
    }
}
