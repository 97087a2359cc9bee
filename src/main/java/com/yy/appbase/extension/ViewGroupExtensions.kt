/*
 * Lets group[i] fetch a child view, which is null when the index is out of range.
 */
package com.yy.appbase.extension

import android.view.View
import android.view.ViewGroup

operator fun ViewGroup.get(index: Int): View? = getChildAt(index)
