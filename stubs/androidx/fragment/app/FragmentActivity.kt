// Stand-in for androidx.fragment (served by no registry here): only the activity type that the project names.
package androidx.fragment.app

import android.app.Activity

/**
 * Extends plain Activity, so it lacks what androidx's FragmentActivity adds on top of
 * ComponentActivity, such as a fragment manager.
 */
open class FragmentActivity : Activity()
