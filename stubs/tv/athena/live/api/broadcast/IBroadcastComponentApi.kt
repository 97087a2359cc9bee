// Stand-in for the live SDK's broadcast component. There is no camera or encoder here:
// each call appends its name and arguments to calls, and those returning Int answer 0.
package tv.athena.live.api.broadcast

import android.app.Activity
import android.view.ViewGroup
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.ycloud.adapteriath.ATHCustomVideoCameraImp
import com.ycloud.api.videorecord.VideoSurfaceView
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.wath.MediaType

interface ILivePublishQualityListener

open class IBroadcastComponentApi {
    val calls = ArrayList<String>()

    /** The user's answer to the screen capture prompt. */
    var screenCapCode = 1

    private fun call(name: String, vararg args: Any?): Int {
        calls.add("$name(${args.joinToString()})")
        return 0
    }

    fun setVideoEncoderConfig(config: ThunderVideoEncoderConfiguration) = call("setVideoEncoderConfig", config)
    fun stopRemoteVideoStream(uid: String, stop: Boolean) = call("stopRemoteVideoStream", uid, stop)
    fun isPushToCDN(mediaType: MediaType?, push: Boolean) { call("isPushToCDN", mediaType, push) }
    fun enableVideoEngine() = call("enableVideoEngine")
    fun setRemotePlayType(playType: Int) { call("setRemotePlayType", playType) }
    fun stopLocalVideoStream(stop: Boolean) = call("stopLocalVideoStream", stop)
    fun stopPreview() { call("stopPreview") }
    fun setRemoteCanvasScaleMode(uid: String, mode: Int) = call("setRemoteCanvasScaleMode", uid, mode)
    fun setLocalVideoMirrorMode(mode: Int) = call("setLocalVideoMirrorMode", mode)
    fun switchFrontCamera(bFront: Boolean) = call("switchFrontCamera", bFront)
    fun stopAllRemoteVideoStreams(stop: Boolean) = call("stopAllRemoteVideoStreams", stop)
    fun startVideoPreview() = call("startVideoPreview")
    fun stopVideoPreview() = call("stopVideoPreview")
    fun observeLivePublishQuality(startReport: Boolean, listener: ILivePublishQualityListener?) {
        call("observeLivePublishQuality", startReport, listener)
    }
    fun setCustomVideoCamera(camera: ATHCustomVideoCameraImp) { call("setCustomVideoCamera", camera) }
    fun setLocalVideoCanvas(canvas: ThunderVideoCanvas) = call("setLocalVideoCanvas", canvas)
    fun setLocalCanvasScaleMode(mode: Int) = call("setLocalCanvasScaleMode", mode)
    fun setRemoteVideoCanvas(canvas: ThunderVideoCanvas) = call("setRemoteVideoCanvas", canvas)

    /** Adds the capture surface to the group. */
    fun startPreview(viewGroup: ViewGroup?, mode: Int, info: AthCatonPromptInfo) {
        call("startPreview", mode, info)
        viewGroup?.addView(VideoSurfaceView(viewGroup.context))
    }

    fun openScreenCap(activity: Activity, callback: (Int) -> Unit) {
        call("openScreenCap")
        callback(screenCapCode)
    }
}
