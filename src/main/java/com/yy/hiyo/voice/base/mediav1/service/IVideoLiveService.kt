/*
 * Groups the calls by component: encoder, preview, camera and local or remote canvas calls for
 * publishing; CDN preload and player calls for watching; multi-view layout calls; and the start of
 * screen-share live. Methods returning Int? give back a result code. The tests expect null from
 * these, and from getAudienceCDNStatus, when the service has no live-room manager.
 */
package com.yy.hiyo.voice.base.mediav1.service

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import java.util.ArrayList
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.ILivePublishQualityListener
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MediaType
import tv.athena.live.api.wath.WatchComponentApi.ATHCdnPlayerConfig
import tv.athena.live.api.wath.WatchComponentApi.CdnStopType
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo

/** The video live service that the app calls: publishing, watching and screen-share live. */
interface IVideoLiveService {
    /**
     * Takes a function of the listener rather than the listener itself; the tests see it handed to
     * the watch component unchanged.
     */
    fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit)
    /**
     * The callback may be null. The tests expect it to receive the manager's result once the room
     * is registered, and never to run without a manager.
     */
    fun registerBroadcastByStreamRoomId(streamRoomId: String, roomInfV2Msg: String?, callback: IDataCallback<Int>?)
    fun unRegisterBroadcastByStreamRoomId(streamRoomId: String, callback: IDataCallback<Int>?)
    fun stopPreload()
    fun setBlitzSceneId(sceneId: Long)
    fun setVideoEncoderConfig(yyVideoConfig: ThunderVideoEncoderConfiguration): Int?
    fun stopRemoteVideoStream(uid: String, stop: Boolean): Int?
    fun isPushToCDN(mediaType: MediaType?, push: Boolean)
    fun enableVideoEngine(): Int?
    fun setRemotePlayType(playType: Int)
    fun stopLocalVideoStream(stop: Boolean): Int?
    fun stopPreview()
    fun setRemoteCanvasScaleMode(uid: String, mode: Int): Int?
    fun setLocalVideoMirrorMode(mode: Int): Int?
    fun switchFrontCamera(bFront: Boolean): Int?
    fun stopAllRemoteVideoStreams(stop: Boolean): Int?
    fun startVideoPreview(): Int?
    fun stopVideoPreview(): Int?
    fun observeLivePublishQuality(startReport: Boolean, iLivePublishQualityListener: ILivePublishQualityListener?)
    fun setCustomVideoCamera(activity: Activity?)
    fun setRecordModePicture(mode: Boolean)
    /**
     * Unlike the no-argument startVideoPreview, this takes a cid and the view to preview in. The
     * tests show it taking the self-capture path when self_capture_preview is on.
     */
    fun startVideoPreview(cid: String, previewView: View)
    fun startPreview(viewGroup: ViewGroup?, mode: Int, info: AthCatonPromptInfo)
    fun setLocalVideoCanvas(localThunderVideoCanvas: ThunderVideoCanvas): Int?
    fun setLocalCanvasScaleMode(mode: Int): Int?
    fun getAudienceCDNStatus(): AudienceCDNStatus?
    fun startPreload(lineStreamInfo: LineStreamInfo)
    /**
     * Binds a CDN player for the stream line to the view group. The tests expect an http URL to be
     * rewritten to https and the CDN status to read PLAYING afterwards.
     */
    fun setBlitzMediaPlayer(
        viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo,
        isAutoSwitchCodeRate: Boolean?, playerStatisticsInfo: PlayerStatisticsInfo,
        enableMediaExtraInfoCallBack: Boolean, athMediaPlayerEventHandler: AbsMediaPlayerEventHandler?
    )
    fun setMultiVideoViewAmount(amount: Int)
    fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int)
    fun setRemoteVideoCanvas(remoteView: ThunderVideoCanvas): Int?
    fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: CdnStopType)
    fun stopMultiRemotePreview(sid: String, remoteUid: String)
    fun updateMultiVideoViewLayoutParam(
        videoPositionWrappers: ArrayList<VideoPositionWrapper>,
        bgPositionWrapper: VideoPositionWrapper?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    )
    fun updateATHCdnPlayerConfig(config: ATHCdnPlayerConfig)
    /**
     * In the tests beforeLive runs only after the capture prompt answers 1, and the outcome goes
     * to the callback set with setScreenCapLivaFailCallback.
     */
    fun startScreenCapLive(mContext: FragmentActivity, beforeLive: Runnable)
}
