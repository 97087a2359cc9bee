/*
 * Adapts a LiveRoomComponentManager to IVideoLiveService by forwarding calls to two components.
 * Playback, preload, CDN player and multi-view calls go to WatchComponentApi, while camera,
 * preview, encoder and push calls go to IBroadcastComponentApi. The component is looked up from
 * the manager on every call, so a null manager or an unregistered component turns the call into a
 * no-op and any Int? result into null. Construction sets the watch player mode, URL rewriting and
 * dynamic beauty. Only startVideoPreview(cid, view) and startScreenCapLive add logic; the latter
 * reports through the callback stored by setScreenCapLivaFailCallback.
 */
package com.yy.voice.liveroom.yyliveroom

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.thunder.livesdk.video.ThunderPreviewView
import com.ycloud.adapteriath.ATHCustomVideoCameraImp
import com.ycloud.api.common.SDKCommonCfg
import com.ycloud.api.videorecord.VideoSurfaceView
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.extension.get
import com.yy.appbase.http.CommonHttpHeader
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.CommonConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.SystemUtils
import com.yy.hiyo.voice.base.mediav1.service.IVideoLiveService
import com.yy.voice.yyvoicemanager.yyvoicesdk.SelfCapturePreview
import com.yy.voice.yyvoicemanager.yyvoicesdk.VideoLiveConfig

import java.util.ArrayList

import tv.athena.core.axis.Axis
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.broadcast.ILivePublishQualityListener
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MediaType
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.WatchComponentApi.ATHCdnPlayerConfig
import tv.athena.live.api.wath.WatchComponentApi.ATHPlayerMode
import tv.athena.live.api.wath.WatchComponentApi.CdnStopType
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo

/**
 * 基于 LiveRoomComponentManager 的 IVideoLiveService 实现，
 * 功能由 IBroadcastComponentApi / WatchComponentApi 提供
 */
class YYVideoLiveService(private val liveRoomComponentManager: LiveRoomComponentManager?) : IVideoLiveService {
    private val tag = "YYVideoLiveService"
    /**
     * Receives the outcome of startScreenCapLive: onSuccess(true) when the capture code is 1,
     * onFail with the code otherwise. It is read only when the capture result arrives, so it can
     * be set after calling startScreenCapLive as long as that happens before the result. If it is
     * null, the outcome is only logged.
     */
    private var screenLivaFailCallback:ICommonCallback<Boolean>? = null
    /**
     * Runs once per instance. A null manager or a missing watch component skips the player mode
     * and rewrite setup, but dynamic beauty is still applied because it depends only on global
     * config and the Axis service.
     */
    init {
        val watchApi= liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
        //设置播放器实例模式
        watchApi?.setATHPlayerMode(if (VideoLiveConfig.isMultiInstancePlayer()) ATHPlayerMode.MULTIINSTANCE else ATHPlayerMode.SINGLETON)
        //设置url改写
        watchApi?.setATHRewriteListener(UrlRewriteListener())
        //设置动态美颜
        updateDynamicBeauty()
    }

    /**
     * In a test environment the local flag "dynamic_beauty" decides, and 0 (also the default when
     * unset) means enabled. Otherwise the remote RADIO_LIVE_CONFIG decides, and it falls back to
     * false when the config is missing or not a RadioLiveConfig. Example: test env with flag 1
     * gives false; a release build with no config gives false.
     */
    private fun updateDynamicBeauty() {
        val rc = UnifyConfig.getConfigData(BssCode.RADIO_LIVE_CONFIG) as? RadioLiveConfig
        //是否为测试环境
        val isTestEnv = SystemUtils.isShowEnvSetting()
        //测试环境的配置
        val envConfig = SettingFlags.getIntValue("dynamic_beauty", 0)
        //是否使用动态美颜，测试环境配置优先
        val useDynamicBeauty = if (isTestEnv) envConfig == 0 else rc?.data?.dynamicBeauty ?: false
        MLog.info(
            tag,
            "updateDynamicBeauty useDynamicBeauty:${useDynamicBeauty}, , showEnv:${isTestEnv}, intValue:${envConfig}"
        )
        //动态美颜开关配置
        val videoEffectService = Axis.getService(IVideoEffectService::class.java)
        // If no IVideoEffectService is registered in Axis, the computed flag is logged but never
        // applied.
        videoEffectService?.enableDynamicBeauty(useDynamicBeauty)
    }

    /**
     * Each forwarding method repeats the component lookup rather than caching it, so it always
     * targets whatever component the manager currently returns.
     */
    override fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setLineStreamInfoListener(listener)
    }

    /**
     * Registration goes straight to the manager rather than to a component. When the manager is
     * null, the callback is never invoked.
     */
    override fun registerBroadcastByStreamRoomId(streamRoomId: String, roomInfV2Msg: String?, callback: IDataCallback<Int>?) {
        liveRoomComponentManager?.registerBroadcastByStreamRoomId(streamRoomId, roomInfV2Msg, callback)
    }

    override fun unRegisterBroadcastByStreamRoomId(streamRoomId: String, callback: IDataCallback<Int>?) {
        liveRoomComponentManager?.unRegisterBroadcastByStreamRoomId(streamRoomId, callback)
    }

    override fun stopPreload() {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)?.stopPreload()
    }

    override fun setBlitzSceneId(sceneId: Long) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setBlitzSceneId(sceneId)
    }

    /**
     * A null return means no call was made because the manager or broadcast component was missing.
     * It is distinct from any code the SDK itself returns.
     */
    override fun setVideoEncoderConfig(yyVideoConfig: ThunderVideoEncoderConfiguration): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setVideoEncoderConfig(yyVideoConfig)
    }

    override fun stopRemoteVideoStream(uid: String, stop: Boolean): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopRemoteVideoStream(uid, stop)
    }

    override fun isPushToCDN(mediaType: MediaType?, push: Boolean) {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.isPushToCDN(mediaType, push)
    }

    override fun enableVideoEngine(): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.enableVideoEngine()
    }

    override fun setRemotePlayType(playType: Int) {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setRemotePlayType(playType)
    }

    override fun stopLocalVideoStream(stop: Boolean): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopLocalVideoStream(stop)
    }

    override fun stopPreview() {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopPreview()
    }

    override fun setRemoteCanvasScaleMode(uid: String, mode: Int): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setRemoteCanvasScaleMode(uid, mode)
    }

    override fun setLocalVideoMirrorMode(mode: Int): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setLocalVideoMirrorMode(mode)
    }

    override fun switchFrontCamera(bFront: Boolean): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.switchFrontCamera(bFront)
    }

    override fun stopAllRemoteVideoStreams(stop: Boolean): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopAllRemoteVideoStreams(stop)
    }

    override fun startVideoPreview(): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.startVideoPreview()
    }

    override fun stopVideoPreview(): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopVideoPreview()
    }

    override fun observeLivePublishQuality(startReport: Boolean, iLivePublishQualityListener: ILivePublishQualityListener?) {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.observeLivePublishQuality(startReport, iLivePublishQualityListener)
    }

    /**
     * A new ATHCustomVideoCameraImp wraps the given activity on every call, and the activity may
     * be null.
     */
    override fun setCustomVideoCamera(activity: Activity?) {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setCustomVideoCamera(ATHCustomVideoCameraImp(activity))
    }

    /**
     * Changes a process-wide SDK setting rather than one tied to this manager, so it takes effect
     * even when the manager is null.
     */
    override fun setRecordModePicture(mode: Boolean) {
        SDKCommonCfg.setRecordModePicture(mode)
    }

    /**
     * Picks a preview path from SelfCapturePreview.isEnabled(). The self-capture path renders into
     * previewView through startPreview. The other path calls the no-argument startVideoPreview,
     * which receives no view, and previewView is touched only to raise its surface.
     */
    override fun startVideoPreview(cid: String, previewView: View) {
        if(SelfCapturePreview.isEnabled()){//走自采集预览
            // In this branch previewView must be a ViewGroup, because the cast throws
            // otherwise. Clearing its children first keeps an earlier preview surface from staying
            // under the new one.
            (previewView as ViewGroup).removeAllViews()
            // Uses mode 1 with prompt info built from the current account uid, the given cid, the
            // app version, the device id and the phone type.
            startPreview(
                previewView, 1,
                AthCatonPromptInfo(
                    AccountUtil.getUid().toString(), cid, CommonHttpHeader.getAppAppVer(),
                    CommonHttpHeader.getHagoDeviceId(), false, RuntimeContext.sPhoneType.toString(), ""
                )
            )
            //预览界面置顶
            (( previewView as? ThunderPreviewView)?.get(0) as? VideoSurfaceView)?.apply {
                // Raising the surface happens only when previewView is a ThunderPreviewView whose
                // child returned by get(0) is a VideoSurfaceView. In every other case the z-order
                // stays as it was, without an error.
                setZOrderOnTop(true)
                setZOrderMediaOverlay(true)
            }
            MLog.info(tag, "startVideoPreview 摄像头自采集")
        }else{
            // previewCode is null when the broadcast component is missing. It is only logged, so a
            // failed start is not reported to the caller.
            val previewCode = startVideoPreview()
            //ThunderVideoPreview 预览界面置顶
            (previewView as? ThunderPreviewView)?.surfaceView?.apply {
                // Puts the Thunder surface above the window and above other media surfaces, so it
                // is not hidden by views drawn in the same area.
                setZOrderOnTop(true)
                setZOrderMediaOverlay(true)
            }
            MLog.info(tag, "startVideoPreview 旧方案 ThunderVideoPreview previewCode:$previewCode")
        }
    }

    /**
     * Both viewGroup and mode pass through unchanged, and a null viewGroup is forwarded as is.
     */
    override fun startPreview(viewGroup: ViewGroup?, mode: Int, info: AthCatonPromptInfo) {
        liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.startPreview(viewGroup, mode,info)
    }

    override fun setLocalVideoCanvas(localThunderVideoCanvas: ThunderVideoCanvas): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setLocalVideoCanvas(localThunderVideoCanvas)
    }

    override fun setLocalCanvasScaleMode(mode: Int): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setLocalCanvasScaleMode(mode)
    }

    /**
     * Reads the property on each call. The result is null when the manager or the watch component
     * is missing.
     */
    override fun getAudienceCDNStatus(): AudienceCDNStatus? {
        return liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.audienceCDNStatus
    }

    /**
     * Forwards the stream info unchanged; stopPreload is the matching call that ends the preload.
     */
    override fun startPreload(lineStreamInfo: LineStreamInfo) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.startPreload(lineStreamInfo)
    }

    /**
     * Every argument, including the nullable code-rate flag and event handler, is forwarded
     * unchanged to the watch component.
     */
    override fun setBlitzMediaPlayer(
        viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo,
        isAutoSwitchCodeRate: Boolean?, playerStatisticsInfo: PlayerStatisticsInfo,
        enableMediaExtraInfoCallBack: Boolean, athMediaPlayerEventHandler: AbsMediaPlayerEventHandler?
    ) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setBlitzMediaPlayer(
                viewGroup,
                lineStreamInfo,
                isAutoSwitchCodeRate,
                playerStatisticsInfo,
                enableMediaExtraInfoCallBack,
                athMediaPlayerEventHandler
            )
    }

    /**
     * The view amount is forwarded as given, with no range check here.
     */
    override fun setMultiVideoViewAmount(amount: Int) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setMultiVideoViewAmount(amount)
    }

    override fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.startMultiRemotePreview(sid, remoteUid, renderMode)
    }

    override fun setRemoteVideoCanvas(remoteView: ThunderVideoCanvas): Int? {
        return liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setRemoteVideoCanvas(remoteView)
    }

    /**
     * Stops the player bound to the same viewGroup passed to setBlitzMediaPlayer, in the manner
     * chosen by type.
     */
    override fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: CdnStopType) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.stopBlitzMediaPlayer(viewGroup, type)
    }

    override fun stopMultiRemotePreview(sid: String, remoteUid: String) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.stopMultiRemotePreview(sid, remoteUid)
    }

    /**
     * The position list, background position, bitmap and container pass through untouched, and all
     * but the list may be null.
     */
    override fun updateMultiVideoViewLayoutParam(
        videoPositionWrappers: ArrayList<VideoPositionWrapper>,
        bgPositionWrapper: VideoPositionWrapper?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    ) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.updateMultiVideoViewLayoutParam(
                videoPositionWrappers,
                bgPositionWrapper,
                bgBitmap,
                viewContainer
            )
    }

    /**
     * Replaces the CDN player configuration on the watch component, if it is present.
     */
    override fun updateATHCdnPlayerConfig(config: ATHCdnPlayerConfig) {
        liveRoomComponentManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.updateATHCdnPlayerConfig(config)
    }

    /**
     * Video is configured before the screen capture opens, so the capture starts with those
     * settings. The configuration is applied even if the broadcast component is missing and the
     * capture is never opened.
     */
    override fun startScreenCapLive(mContext: FragmentActivity, beforeLive: Runnable) {
        VideoLiveConfig.configureVideo(liveRoomComponentManager, 2,4,false)
        val broadcastComponentApi = liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
        // The capture result arrives asynchronously through this lambda, and the code is always
        // logged at error level.
        broadcastComponentApi?.openScreenCap(mContext
        ) {code: Int ->
            MLog.error(tag,"openScreenCap $code")
            // Only code 1 counts as success; any other value goes to onFail.
            if(code == 1){
                // beforeLive runs before the CDN push is enabled and before local video resumes,
                // so the caller can prepare state ahead of streaming.
                beforeLive.run()
                val commonConfig = UnifyConfig.getConfigData(BssCode.COMMON_CONFIG) as? CommonConfig
                val enableConfig = commonConfig?.data?.screenShareCdnEnable ?: false
                val isTestEnv = SystemUtils.isShowEnvSetting()
                val settingEnable = SettingFlags.getBoolean("screenShareCdnEnable",false)
                MLog.info(tag,"enable screen share cdn enableConfig:${enableConfig}, showEnv:${isTestEnv}, settingEnable:${settingEnable}")
                // In a test environment the local "screenShareCdnEnable" flag decides, default
                // false. Otherwise the remote screenShareCdnEnable setting decides, also default
                // false.
                val cdnEnable = if(isTestEnv) settingEnable else enableConfig
                //是否允许主播将视频推流到 CDN 服务器
                if (cdnEnable) {
                    // This path only turns CDN push on. When CDN is disabled, nothing is sent, so
                    // any earlier push setting stays in effect.
                    liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        ?.isPushToCDN(MediaType.MT_AV, true)
                }
                //继续推本地视频流
                liveRoomComponentManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
                    ?.stopLocalVideoStream(false)
                // Success is reported even if the component lookups above returned null and
                // nothing was pushed.
                screenLivaFailCallback?.onSuccess(true)
            }else{
                // The raw capture code is passed as the error code, and the message repeats it.
                screenLivaFailCallback?.onFail(code,"start screencap fail:${code}")
            }
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops outcome reporting for results that arrive
     * later.
     */
    fun setScreenCapLivaFailCallback(callback:ICommonCallback<Boolean>?){
        this.screenLivaFailCallback = callback
    }

}
