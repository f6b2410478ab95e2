package com.mirodex.dr.znsjhfzs.csj

import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {

    /** Initialises the ad SDK with the current app id; TTAdSdk.start must follow. */
    fun init(context: Context, oaid: String) {
        val config = TTAdConfig.Builder()
            .appId(CSJConstants.app_id)
            .oaid(oaid)
            .build()
        TTAdSdk.init(context, config)
    }

    fun get(): TTAdManager = TTAdSdk.getAdManager()
}
