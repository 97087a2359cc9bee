// Stand-in for the live SDK's preview prompt info.
package tv.athena.live.api.broadcast.bean

data class AthCatonPromptInfo(
    val uid: String, val cid: String, val appVer: String, val deviceId: String,
    val flag: Boolean, val phoneType: String, val extra: String
)
