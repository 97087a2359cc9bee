// Stand-in for the record SDK's custom camera; there is no camera here.
package com.ycloud.adapteriath

import android.app.Activity

data class ATHCustomVideoCameraImp(val activity: Activity?)
