package com.mirodex.dr.znsjhfzs.csj

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CsjTimeUtils {
    /** Minutes that must pass between two ad loads of the same kind; the server may change it. */
    var openTime: Int = 5

    /** Readable text for a stored load time, relative to now; 0 means no load was recorded. */
    fun convertMillisToDynamic(millis: Long): String {
        if (millis == 0L) return "从未加载"
        val minutes = (System.currentTimeMillis() - millis) / 60_000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            else -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
        }
    }

    fun isRewardLoadTimeValid(loadTime: Long): Boolean = passedOpenTime(loadTime)

    fun isInterstitialLoadTimeValid(loadTime: Long): Boolean = passedOpenTime(loadTime)

    private fun passedOpenTime(loadTime: Long): Boolean =
        System.currentTimeMillis() - loadTime >= openTime * 60_000L
}
