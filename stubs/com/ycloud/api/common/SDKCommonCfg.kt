// Stand-in for the record SDK's common settings: keeps the record mode it is given.
package com.ycloud.api.common

object SDKCommonCfg {
    var recordModePicture: Boolean? = null

    fun setRecordModePicture(mode: Boolean) {
        recordModePicture = mode
    }
}
