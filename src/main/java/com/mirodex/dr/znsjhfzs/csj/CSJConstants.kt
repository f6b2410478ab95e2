package com.mirodex.dr.znsjhfzs.csj

/**
 * Ad ids and delays. The ids are placeholders until the server's userOpen response (or the
 * channel under the test config) sets them; a slot id missing from the response is null.
 */
object CSJConstants {
    const val TAG = "CSJ"

    var app_id: String = "YOUR_CSJ_APP_ID"
    var splash_id: String? = "YOUR_CSJ_SPLASH_ID"
    var interstitial_id: String? = "YOUR_CSJ_INTERSTITIAL_ID"
    var reward_id: String? = "YOUR_CSJ_REWARD_ID"

    /** Delay (ms) before an ad request is sent after a screen opens. */
    const val loadTime: Long = 3000

    /** Delay (ms) after which the home screen moves on when no ad callback did. */
    const val showTime: Long = 10000
}
