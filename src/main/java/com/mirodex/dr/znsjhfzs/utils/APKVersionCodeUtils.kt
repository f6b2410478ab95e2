package com.mirodex.dr.znsjhfzs.utils

import android.content.pm.PackageManager
import com.mirodex.dr.znsjhfzs.base.BaseApplication

object APKVersionCodeUtils {
    /** The channel the build was made for: the manifest's meta-data CHANNEL. */
    fun getFlavor(): String {
        val context = BaseApplication.mContext
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
