// Stand-in for the live SDK's video effect service; there is no renderer here, it keeps the switch.
package tv.athena.live.component.videoeffect

open class IVideoEffectService {
    var dynamicBeauty: Boolean? = null

    fun enableDynamicBeauty(enable: Boolean) {
        dynamicBeauty = enable
    }
}
