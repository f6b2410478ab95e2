/*
 * Loads one splash ad as soon as the screen is created, then hands over to HomeActivity. onCreate
 * binds the container before calling loadSplashAd. loadSplashAd asks the shared ad manager for a
 * splash with the current slot id and a wait limit. The ad's view is put into the container only
 * after it has loaded. gotoHome is the single exit, reached from the error, timeout and close
 * callbacks.
 */
package com.mirodex.dr.znsjhfzs.csj

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity

/**
 * Shows the splash ad in a full-screen container. A load error, a timeout or the ad closing all
 * lead to the home screen.
 */
class MediationSplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate before the ad request, so the load callback can always add the ad view to
     * it.
     */
    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediation_splash)
        container = findViewById(R.id.splash_container)
        loadSplashAd()
    }

    private fun loadSplashAd() {
        // splash_id is read at request time, so any value set before this screen opened is the one
        // used.
        val adSlot = AdSlot.Builder()
            .setCodeId(CSJConstants.splash_id)
            .build()
        TTAdManagerHolder.get().createAdNative(this)
            .loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.d(CSJConstants.TAG, "splash onError code = $code msg = $message")
                    gotoHome()
                }

                override fun onTimeout() {
                    Log.d(CSJConstants.TAG, "splash onTimeout")
                    gotoHome()
                }

                override fun onSplashAdLoad(ad: TTAdNative.SplashAd) {
                    ad.setSplashInteractionListener(object : TTAdNative.SplashAd.SplashInteractionListener {
                        override fun onAdClose() {
                            gotoHome()
                        }
                    })
                    // Emptied first, so the ad view ends up as the container's only child.
                    container.removeAllViews()
                    container.addView(ad.splashView)
                }
            }, SPLASH_TIMEOUT)
    }

    private fun gotoHome() {
        // Stops a second call after finish() has run, so HomeActivity is started at most once.
        if (isFinishing) return
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Wait limit handed to loadSplashAd, in milliseconds.
         */
        private const val SPLASH_TIMEOUT = 3500
    }
}
