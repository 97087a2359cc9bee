// Stand-in for the Thunder live SDK's preview view: a frame holding its surface.
package com.thunder.livesdk.video

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout

class ThunderPreviewView(context: Context) : FrameLayout(context) {
    val surfaceView = SurfaceView(context).also { addView(it) }
}
