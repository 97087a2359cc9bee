// Stand-in for the live SDK's player event handler.
package tv.athena.live.player

abstract class AbsMediaPlayerEventHandler
