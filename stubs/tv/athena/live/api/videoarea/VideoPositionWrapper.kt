// Stand-in for the live SDK's video position type.
package tv.athena.live.api.videoarea

class VideoPositionWrapper
