// Stand-in for the live SDK's player statistics type.
package tv.athena.live.player.bean

class PlayerStatisticsInfo
