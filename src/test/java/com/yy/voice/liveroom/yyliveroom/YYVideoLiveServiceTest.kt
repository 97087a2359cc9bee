/*
 * Runs YYVideoLiveService under Robolectric against a live-room manager whose broadcast and watch
 * components record each call as a string. The tests check those call lists, the component state
 * and the callback results. setUp points RuntimeContext at the test application, clears the
 * debuggable flag and resets both remote configs before building a service, so each test starts as
 * a release build with no typed config. Setting flags go to the same setting_flags file that
 * SettingFlags reads, and are committed before the service that must see them is created or
 * called.
 */
package com.yy.voice.liveroom.yyliveroom

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.thunder.livesdk.*
import com.thunder.livesdk.video.ThunderPreviewView
import com.ycloud.api.common.SDKCommonCfg
import com.ycloud.api.videorecord.VideoSurfaceView
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.unifyconfig.*
import com.yy.appbase.unifyconfig.config.*
import com.yy.base.env.RuntimeContext
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import tv.athena.core.axis.Axis
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.*
import tv.athena.live.api.wath.WatchComponentApi.*
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.player.bean.PlayerStatisticsInfo

@RunWith(RobolectricTestRunner::class)
class YYVideoLiveServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test, so each test has its own manager and its call
     * lists never carry over.
     */
    private val manager = LiveRoomComponentManager()
    /**
     * This is the component's own list, not a copy, so clearing it empties the record, as the CDN
     * test does between runs.
     */
    private val broadcastCalls = manager.broadcast.calls
    /**
     * A getter, so each use opens a fresh editor; commit writes at once, before the next service
     * call reads the flag.
     */
    private val flags get() = app.getSharedPreferences("setting_flags", Context.MODE_PRIVATE).edit()
    private val results = ArrayList<String>()
    /**
     * The text the encoder record takes when screen share sets playType 2 and publishMode 4, in
     * the data class's printed form.
     */
    private val encoder2x4 = "setVideoEncoderConfig(ThunderVideoEncoderConfiguration(playType=2, publishMode=4))"
    private lateinit var service: YYVideoLiveService

    @Before
    fun setUp() {
        // This must come first: sApplicationContext is lateinit, and every preference, package and
        // settings read goes through it.
        RuntimeContext.sApplicationContext = app
        // Each test starts as a release build, where dynamic beauty and the screen-share CDN push
        // follow the remote configs.
        debuggable(false)
        // Plain objects match neither config class, so these keys carry no data and the service
        // falls back to its defaults: dynamic beauty off and no CDN push.
        UnifyConfig.updateConfig(BssCode.RADIO_LIVE_CONFIG, Any())
        UnifyConfig.updateConfig(BssCode.COMMON_CONFIG, Any())
        // Creating the service sets the player mode and the rewrite listener on the watch
        // component, but adds nothing to the broadcast record, as the exact-list asserts show.
        service = YYVideoLiveService(manager)
    }

    private fun debuggable(on: Boolean) {
        // Replaces all of the app's flags with just FLAG_DEBUGGABLE or none, and
        // SystemUtils.isShowEnvSetting then reads them.
        app.applicationInfo.flags = if (on) ApplicationInfo.FLAG_DEBUGGABLE else 0
    }

    /**
     * The effect service is made once, on first ask, and then shared, so this reads the switch set
     * by the most recently created service.
     */
    private fun dynamicBeauty() = Axis.getService(IVideoEffectService::class.java)!!.dynamicBeauty

    /** -1: set as a media overlay above the window, where a new surface stays below it. */
    private fun zOrder(view: SurfaceView) = ReflectionHelpers.getField<Int>(view, "mRequestedSubLayer")

    /**
     * Drops the player mode and rewrite listener entries that creating the service in setUp writes
     * before any test call.
     */
    private fun watchCalls() = manager.watch.calls.drop(2)

    /**
     * Registers a callback that records each outcome as text in results, so whole sequences can be
     * compared.
     */
    private fun recordResults() = service.setScreenCapLivaFailCallback(object : ICommonCallback<Boolean> {
        override fun onSuccess(data: Boolean) { results.add("onSuccess($data)") }
        override fun onFail(code: Int, msg: String) { results.add("onFail($code, $msg)") }
    })

    @Test
    fun creatingSetsPlayerModeRewriteAndDynamicBeauty() {
        flags.putBoolean("multi_instance_player", true).commit()
        UnifyConfig.updateConfig(BssCode.RADIO_LIVE_CONFIG, RadioLiveConfig(RadioLiveConfig.Data(true)))
        // A release build takes the player mode from multi_instance_player and dynamic beauty from
        // the radio live config, both read when the service is created. The http preload URL is
        // recorded as https through the rewrite listener.
        val service = YYVideoLiveService(manager)
        service.startPreload(LineStreamInfo("http://cdn/live"))
        assertEquals(ATHPlayerMode.MULTIINSTANCE, manager.watch.playerMode)
        assertEquals("startPreload(https://cdn/live)", manager.watch.calls.last())
        assertEquals(true, dynamicBeauty())
    }

    @Test
    fun playerModeAndDynamicBeautyBranches() {
        // The setUp service, with no flag and no typed config, chose SINGLETON and turned dynamic
        // beauty off.
        assertEquals(ATHPlayerMode.SINGLETON, manager.watch.playerMode)
        assertEquals(false, dynamicBeauty())
        // Once debuggable, dynamic_beauty is read as well. At 1 the switch stays off even though
        // the remote config says on; at 0 it follows the remote config.
        debuggable(true)
        UnifyConfig.updateConfig(BssCode.RADIO_LIVE_CONFIG, RadioLiveConfig(RadioLiveConfig.Data(true)))
        flags.putInt("dynamic_beauty", 1).commit()
        YYVideoLiveService(manager)
        assertEquals(false, dynamicBeauty())
        flags.putInt("dynamic_beauty", 0).commit()
        YYVideoLiveService(manager)
        assertEquals(true, dynamicBeauty())
    }

    @Test
    fun registersAndUnregistersBroadcastRooms() {
        // The callback gets the manager's result, 0 here, after the room has been added to the
        // registered set.
        service.registerBroadcastByStreamRoomId("room", null) { results.add("registered $it") }
        assertEquals(setOf("room"), manager.registeredRooms)
        service.unRegisterBroadcastByStreamRoomId("room") { results.add("unregistered $it") }
        assertEquals(setOf<String>(), manager.registeredRooms)
        assertEquals(listOf("registered 0", "unregistered 0"), results)
    }

    @Test
    fun localPublishingReachesTheBroadcastComponent() {
        val canvas = ThunderVideoCanvas()
        val activity = FragmentActivity()
        // Every Int-returning call passes the component's result back unchanged, and this
        // component answers 0 to each.
        assertEquals(List(9) { 0 }, listOf(
            service.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(1, 2)), service.enableVideoEngine(),
            service.startVideoPreview(), service.stopVideoPreview(), service.stopLocalVideoStream(true),
            service.setLocalVideoMirrorMode(1), service.switchFrontCamera(false),
            service.setLocalVideoCanvas(canvas), service.setLocalCanvasScaleMode(2)
        ))
        service.stopPreview()
        service.observeLivePublishQuality(true, null)
        service.isPushToCDN(MediaType.MT_AV, true)
        // The activity reaches the component wrapped in an ATHCustomVideoCameraImp, as the last
        // expected entry shows.
        service.setCustomVideoCamera(activity)
        // This goes to SDKCommonCfg rather than the broadcast component, so it has no entry in the
        // list below.
        service.setRecordModePicture(true)
        assertEquals(listOf(
            "setVideoEncoderConfig(ThunderVideoEncoderConfiguration(playType=1, publishMode=2))", "enableVideoEngine()",
            "startVideoPreview()", "stopVideoPreview()", "stopLocalVideoStream(true)", "setLocalVideoMirrorMode(1)",
            "switchFrontCamera(false)", "setLocalVideoCanvas($canvas)", "setLocalCanvasScaleMode(2)", "stopPreview()",
            "observeLivePublishQuality(true, null)", "isPushToCDN(MT_AV, true)",
            "setCustomVideoCamera(ATHCustomVideoCameraImp(activity=$activity))"
        ), broadcastCalls)
        assertEquals(true, SDKCommonCfg.recordModePicture)
    }

    @Test
    fun startVideoPreviewTakesTheFlaggedPath() {
        // Without self_capture_preview, the view goes to the plain startVideoPreview path and its
        // own surface is set as a media overlay.
        val oldView = ThunderPreviewView(app)
        service.startVideoPreview("cid", oldView)
        assertEquals(listOf("startVideoPreview()"), broadcastCalls)
        assertEquals(-1, zOrder(oldView.surfaceView))

        // With the flag on, the service builds the prompt info and calls startPreview with mode 1
        // instead of the plain preview.
        flags.putBoolean("self_capture_preview", true).commit()
        // Each value feeds one field of the expected info: uid 42 becomes "42", sPhoneType 3
        // becomes "3", and the version and device id come from the package manager and secure
        // settings.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putLong("uid", 42).commit()
        RuntimeContext.sPhoneType = 3
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev")
        // Installs a package record carrying versionName 1.2, which CommonHttpHeader.getAppAppVer
        // reads.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName; versionName = "1.2" })
        val view = ThunderPreviewView(app)
        service.startVideoPreview("cid", view)
        val info = AthCatonPromptInfo("42", "cid", "1.2", "dev", false, "3", "")
        assertEquals("startPreview(1, $info)", broadcastCalls.last())
        // A single child means the view's own surface was removed and only the capture surface
        // added by startPreview remains; that surface is also set as a media overlay.
        assertEquals(1, view.childCount)
        assertEquals(-1, zOrder(view.getChildAt(0) as VideoSurfaceView))
    }

    @Test
    fun remoteVideoReachesTheBroadcastComponent() {
        val canvas = ThunderVideoCanvas()
        assertEquals(List(4) { 0 }, listOf(
            service.stopRemoteVideoStream("7", true), service.stopAllRemoteVideoStreams(true),
            service.setRemoteVideoCanvas(canvas), service.setRemoteCanvasScaleMode("7", 1)
        ))
        service.setRemotePlayType(2)
        assertEquals(listOf(
            "stopRemoteVideoStream(7, true)", "stopAllRemoteVideoStreams(true)", "setRemoteVideoCanvas($canvas)",
            "setRemoteCanvasScaleMode(7, 1)", "setRemotePlayType(2)"
        ), broadcastCalls)
    }

    @Test
    fun watchingOverCdn() {
        val container = FrameLayout(app)
        val listener: (AudienceLineStreamInfoListener) -> Unit = {}
        val config = ATHCdnPlayerConfig()
        service.setLineStreamInfoListener(listener)
        // This URL is already https, so it is recorded as given; the http URL below is rewritten.
        service.startPreload(LineStreamInfo("https://a"))
        service.stopPreload()
        service.setBlitzSceneId(5)
        service.setBlitzMediaPlayer(container, LineStreamInfo("http://b"), true, PlayerStatisticsInfo(), false, null)
        // The CDN status reads through to the watch component: PLAYING after the player is set and
        // STOPPED after it is stopped.
        assertEquals(AudienceCDNStatus.PLAYING, service.getAudienceCDNStatus())
        service.stopBlitzMediaPlayer(container, CdnStopType.STOP)
        assertEquals(AudienceCDNStatus.STOPPED, service.getAudienceCDNStatus())
        service.updateATHCdnPlayerConfig(config)
        assertEquals(listOf(
            "setLineStreamInfoListener($listener)", "startPreload(https://a)", "stopPreload()", "setBlitzSceneId(5)",
            "setBlitzMediaPlayer(https://b, true, false)", "stopBlitzMediaPlayer(STOP)", "updateATHCdnPlayerConfig($config)"
        ), watchCalls())
    }

    @Test
    fun multiVideo() {
        val positions = arrayListOf(VideoPositionWrapper())
        // Each multi-view call passes straight to the watch component with its arguments, in
        // order.
        service.setMultiVideoViewAmount(4)
        service.startMultiRemotePreview("s", "u", 1)
        service.updateMultiVideoViewLayoutParam(positions, null, null, null)
        service.stopMultiRemotePreview("s", "u")
        assertEquals(listOf(
            "setMultiVideoViewAmount(4)", "startMultiRemotePreview(s, u, 1)",
            "updateMultiVideoViewLayoutParam($positions, null, null, null)", "stopMultiRemotePreview(s, u)"
        ), watchCalls())
    }

    @Test
    fun screenShareLiveStartsOnCodeOne() {
        // With the default answer 1 the capture starts. beforeLive runs, then the callback gets
        // success. In the record, the encoder is set to 2 and 4, the capture is opened, and
        // stopLocalVideoStream(false) follows.
        recordResults()
        service.startScreenCapLive(FragmentActivity()) { results.add("beforeLive") }
        assertEquals(listOf("beforeLive", "onSuccess(true)"), results)
        // There is no CDN push here, since the common config carries no data.
        assertEquals(listOf(encoder2x4, "openScreenCap()", "stopLocalVideoStream(false)"), broadcastCalls)
    }

    @Test
    fun screenShareCdnPushAndFailure() {
        val push = "isPushToCDN(MT_AV, true)"
        // In a release build, a true screenShareCdnEnable in the common config makes screen share
        // push to the CDN.
        UnifyConfig.updateConfig(BssCode.COMMON_CONFIG, CommonConfig(CommonConfig.Data(true)))
        service.startScreenCapLive(FragmentActivity()) {}
        assertTrue(push in broadcastCalls)
        // Once debuggable, the remote true no longer causes the push; only the
        // screenShareCdnEnable flag turns it on.
        debuggable(true)
        broadcastCalls.clear()
        service.startScreenCapLive(FragmentActivity()) {}
        assertTrue(push !in broadcastCalls)
        flags.putBoolean("screenShareCdnEnable", true).commit()
        service.startScreenCapLive(FragmentActivity()) {}
        assertTrue(push in broadcastCalls)

        // With an answer of 5, the run stops after openScreenCap: beforeLive never runs, no stream
        // or CDN call follows, and onFail gets the code along with a message carrying it.
        manager.broadcast.screenCapCode = 5
        broadcastCalls.clear()
        recordResults()
        service.startScreenCapLive(FragmentActivity()) { results.add("beforeLive") }
        assertEquals(listOf("onFail(5, start screencap fail:5)"), results)
        assertEquals(listOf(encoder2x4, "openScreenCap()"), broadcastCalls)
    }

    @Test
    fun withoutManagerCallsDoNothing() {
        // Without a manager every call is dropped: callbacks and beforeLive never run, and calls
        // that return an Int or a status give null.
        val service = YYVideoLiveService(null)
        service.registerBroadcastByStreamRoomId("room", null) { fail() }
        service.startScreenCapLive(FragmentActivity()) { fail() }
        assertNull(service.enableVideoEngine())
        assertNull(service.getAudienceCDNStatus())
    }
}
