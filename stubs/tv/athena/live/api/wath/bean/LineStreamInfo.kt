// Stand-in for the live SDK's stream line.
package tv.athena.live.api.wath.bean

class LineStreamInfo(val url: String)
