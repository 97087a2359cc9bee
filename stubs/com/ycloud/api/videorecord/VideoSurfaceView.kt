// Stand-in for the record SDK's capture surface.
package com.ycloud.api.videorecord

import android.content.Context
import android.view.SurfaceView

open class VideoSurfaceView(context: Context) : SurfaceView(context)
