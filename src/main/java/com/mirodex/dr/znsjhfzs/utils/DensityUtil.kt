package com.mirodex.dr.znsjhfzs.utils

import android.app.Activity
import android.content.Context

object DensityUtil {
    fun dip2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Whether the activity runs in multi-window (split-screen or picture-in-picture) mode. */
    fun isSmallWindow(activity: Activity): Boolean = activity.isInMultiWindowMode
}
