// Stand-in for the Thunder live SDK's canvas and encoder config.
package com.thunder.livesdk

class ThunderVideoCanvas

data class ThunderVideoEncoderConfiguration(val playType: Int, val publishMode: Int)
