package com.yy.voice.liveroom.yyliveroom

import android.content.Context
import android.content.pm.ApplicationInfo
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfig
import com.yy.base.env.RuntimeContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.Axis
import tv.athena.live.api.wath.WatchComponentApi.ATHPlayerMode
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.component.videoeffect.IVideoEffectService

@RunWith(RobolectricTestRunner::class)
class YYVideoLiveServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = LiveRoomComponentManager()
    private val flags get() = app.getSharedPreferences("setting_flags", Context.MODE_PRIVATE).edit()

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = app
        debuggable(false)
    }

    private fun debuggable(on: Boolean) {
        app.applicationInfo.flags = if (on) ApplicationInfo.FLAG_DEBUGGABLE else 0
    }

    private fun dynamicBeauty() = Axis.getService(IVideoEffectService::class.java)!!.dynamicBeauty

    @Test
    fun creatingSetsPlayerModeRewriteAndDynamicBeauty() {
        flags.putBoolean("multi_instance_player", true).commit()
        UnifyConfig.updateConfig(BssCode.RADIO_LIVE_CONFIG, RadioLiveConfig(RadioLiveConfig.Data(true)))
        val service = YYVideoLiveService(manager)
        service.startPreload(LineStreamInfo("http://cdn/live"))
        assertEquals(ATHPlayerMode.MULTIINSTANCE, manager.watch.playerMode)
        assertEquals("startPreload(https://cdn/live)", manager.watch.calls.last())
        assertEquals(true, dynamicBeauty())
    }
}
