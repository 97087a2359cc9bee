// Stand-in for the live SDK's live-room component manager: holds one broadcast and one watch component stand-in.
package tv.athena.live.base.manager

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.wath.WatchComponentApi

class LiveRoomComponentManager {
    val broadcast = IBroadcastComponentApi()
    val watch = WatchComponentApi()
    val registeredRooms = HashSet<String>()

    fun <T> getOtherComponentApi(type: Class<T>): T? =
        listOf(broadcast, watch).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    fun registerBroadcastByStreamRoomId(streamRoomId: String, roomInfV2Msg: String?, callback: IDataCallback<Int>?) {
        registeredRooms.add(streamRoomId)
        callback?.onDataLoaded(0)
    }

    fun unRegisterBroadcastByStreamRoomId(streamRoomId: String, callback: IDataCallback<Int>?) {
        registeredRooms.remove(streamRoomId)
        callback?.onDataLoaded(0)
    }
}
