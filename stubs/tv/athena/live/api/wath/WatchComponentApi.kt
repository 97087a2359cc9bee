// Stand-in for the live SDK's watch component. There is no player here: each call appends
// its name and arguments to calls; the component keeps its mode, rewrite listener and CDN status.
package tv.athena.live.api.wath

import android.graphics.Bitmap
import android.view.ViewGroup
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo

enum class AudienceCDNStatus { PLAYING, STOPPED }

class AudienceLineStreamInfoListener

enum class MediaType { MT_AV }

open class WatchComponentApi {
    class ATHCdnPlayerConfig

    enum class ATHPlayerMode { MULTIINSTANCE, SINGLETON }

    enum class CdnStopType { STOP }

    fun interface ATHRewriteListener {
        fun rewrite(url: String): String
    }

    val calls = ArrayList<String>()
    var playerMode: ATHPlayerMode? = null
    var rewriteListener: ATHRewriteListener? = null
    var audienceCDNStatus: AudienceCDNStatus? = null

    private fun call(name: String, vararg args: Any?) {
        calls.add("$name(${args.joinToString()})")
    }

    private fun url(line: LineStreamInfo) = rewriteListener?.rewrite(line.url) ?: line.url

    fun setATHPlayerMode(mode: ATHPlayerMode) {
        call("setATHPlayerMode", mode)
        playerMode = mode
    }

    fun setATHRewriteListener(listener: ATHRewriteListener) {
        call("setATHRewriteListener", listener)
        rewriteListener = listener
    }

    fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit) {
        call("setLineStreamInfoListener", listener)
    }

    fun startPreload(line: LineStreamInfo) { call("startPreload", url(line)) }
    fun stopPreload() { call("stopPreload") }
    fun setBlitzSceneId(sceneId: Long) { call("setBlitzSceneId", sceneId) }

    fun setBlitzMediaPlayer(
        viewGroup: ViewGroup, line: LineStreamInfo, isAutoSwitchCodeRate: Boolean?, info: PlayerStatisticsInfo,
        enableMediaExtraInfoCallBack: Boolean, handler: AbsMediaPlayerEventHandler?
    ) {
        call("setBlitzMediaPlayer", url(line), isAutoSwitchCodeRate, enableMediaExtraInfoCallBack)
        audienceCDNStatus = AudienceCDNStatus.PLAYING
    }

    fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: CdnStopType) {
        call("stopBlitzMediaPlayer", type)
        audienceCDNStatus = AudienceCDNStatus.STOPPED
    }

    fun setMultiVideoViewAmount(amount: Int) { call("setMultiVideoViewAmount", amount) }
    fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int) {
        call("startMultiRemotePreview", sid, remoteUid, renderMode)
    }
    fun stopMultiRemotePreview(sid: String, remoteUid: String) { call("stopMultiRemotePreview", sid, remoteUid) }
    fun updateMultiVideoViewLayoutParam(
        positions: ArrayList<VideoPositionWrapper>, bgPosition: VideoPositionWrapper?, bgBitmap: Bitmap?, container: ViewGroup?
    ) {
        call("updateMultiVideoViewLayoutParam", positions, bgPosition, bgBitmap, container)
    }
    fun updateATHCdnPlayerConfig(config: ATHCdnPlayerConfig) { call("updateATHCdnPlayerConfig", config) }
}
