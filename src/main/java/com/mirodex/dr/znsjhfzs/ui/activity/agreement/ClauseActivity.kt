/*
 * Shows the user agreement in a WebView and plays full-screen reward video ads over it. initView
 * sets up the toolbar and WebView, then takes one of two paths: in test config it starts a task
 * that re-checks a stored load time every minute, and otherwise it schedules one delayed ad load.
 * Every deferred step goes through one shared handler, so onDestroy cancels them all together. A
 * load runs initListeners first, and the load callback shows the ad at once. In test config a load
 * error, a bar click or a finished video returns to HomeActivity five seconds later.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.agreement

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.csj.SplashActivity
import com.mirodex.dr.znsjhfzs.csj.TTAdManagerHolder
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.click

/**
 * @Description: 用户协议(需要展示广告)
 */
class ClauseActivity : AppCompatActivity() {
    /**
     * Holds the last loaded or cached ad; showRewardVideoAd shows it and onDestroy releases it.
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * The repeating test task, the delayed load and the delayed jump home all share this handler.
     */
    var handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clause)
        initView()
    }

    fun initView() {
        val toolbarLeftImageBack = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        toolbarLeftImageBack?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.toolbar_title)?.setText("用户协议")
        findViewById<TextView>(R.id.toolbar_title)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setVisibility(View.VISIBLE)
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            onBackPressed()
        }

        var webSettings = findViewById<WebView>(R.id.webview).getSettings()
        //获取webview的设置
        webSettings?.setDomStorageEnabled(true)
        webSettings?.setUseWideViewPort(true);
        webSettings?.setLoadWithOverviewMode(true)
        //设置支持屏幕缩放
        webSettings?.setSupportZoom(true)
        //设置是否出现缩放工具
        webSettings?.setBuiltInZoomControls(true)
        //隐藏webview缩放按钮
        webSettings?.setDisplayZoomControls(false)
        // Uses any cached copy, even a stale one, and only goes to the network when nothing is
        // cached.
        webSettings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webSettings?.setLoadsImagesAutomatically(true)
        webSettings?.setDefaultTextEncodingName("utf-8")
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setAppCacheEnabled(true)
        webSettings?.setMediaPlaybackRequiresUserGesture(false)

        // The cast requires userProUrl to be a non-null String; any other value throws while the
        // screen is being created.
        findViewById<WebView>(R.id.webview)!!.loadUrl(SaveUtil.userProUrl as String)
        if (CsjAppUtils.isUseTestConfig()) {
            // Posts through the screen's handler every minute, until onDestroy clears it
            val runnable = object : Runnable {
                override fun run() {
                    Log.d("Handler", "Task executed every minute!")
                    autoAd()
                    // Schedule the next execution
                    handler.postDelayed(this, 60000) // 1 minute in milliseconds
                }
            }
            // Start the periodic execution
            handler.post(runnable)

        } else {
            csjAdLoad()  //初始化激励视频
        }
    }

    private fun autoAd() {
        // The stored load time is shown in a toast on every tick, whether or not a load follows.
        var dd: String = CsjTimeUtils.convertMillisToDynamic(SaveUtil.getRewardLoadTime())
        Toast.makeText(this, "激励时间$dd", Toast.LENGTH_SHORT).show()

        var loadTime = SaveUtil.getRewardLoadTime()
        // The time is stored before loading, so a failed ad still counts as an attempt. Example:
        // on first launch the stored value is 0, so this stamps the current millis and schedules a
        // load; later ticks see a nonzero value, and only isRewardLoadTimeValid decides.
        if (loadTime == 0L || CsjTimeUtils.isRewardLoadTimeValid(loadTime)) {   //loadTime == 0L用户第一次进来，不需要判断时间，可以直接展示
            SaveUtil.setRewardLoadTime(System.currentTimeMillis())
            csjAdLoad()
        }

    }

    private fun jumpSplashActivity() {

        var intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        finish()

    }

    /**
     * 延迟加载穿山甲激励广告
     */
    private fun csjAdLoad() {

        // The ad switch is read when the delay expires, not when the load is scheduled; any value
        // other than "1" skips the load.
        handler.postDelayed({
            if (SaveUtil.getAd() == "1") {
                loadAd()
            }

        }, CSJConstants.loadTime)

    }

    private fun loadAd() {
        //step4:创建广告请求参数AdSlot
        val adslot = AdSlot.Builder()
            .setCodeId(CSJConstants.reward_id)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        //step2:创建TTAdNative对象，用于调用广告请求接口
        val csjAppUtils = TTAdManagerHolder.get().createAdNative(this)
        //step5:请求广告
        initListeners()
        // initListeners must run first: it builds the load listener passed here and the
        // interaction listener that showRewardVideoAd needs later, replacing both on each request.
        csjAppUtils.loadRewardVideoAd(adslot, mRewardVideoListener)
    }

    /**
     * 穿山甲显示激励广告
     */
    private fun showRewardVideoAd() {
        // Returns if no ad has arrived yet; the load callback sets the field just before it calls
        // this.
        if (mTTRewardVideoAd == null) {
            Log.i(CSJConstants.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        mTTRewardVideoAd!!.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
        mTTRewardVideoAd!!.showRewardVideoAd(this)
    }

    private var mRewardVideoListener: TTAdNative.RewardVideoAdListener? = null

    /**
     * This is lateinit and is read only in showRewardVideoAd, which is reached from a load started
     * after initListeners assigned it.
     */
    private lateinit var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener
    private fun initListeners() {
        mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(i: Int, s: String) {
                Log.i(CSJConstants.TAG, "reward load fail: errCode: $i, errMsg: $s")

                // Outside test config a failed load is only logged, and the user stays on this
                // page.
                if(CsjAppUtils.isUseTestConfig()){

                    Toast.makeText(this@ClauseActivity, s, Toast.LENGTH_SHORT).show()
                    jumpMainActivity()
                }
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.i(CSJConstants.TAG, "reward load success")
                mTTRewardVideoAd = ad
                showRewardVideoAd()//直接弹出视频
            }

            override fun onRewardVideoCached() {
                Log.i(CSJConstants.TAG, "reward cached success")
            }

            // Replaces the stored ad with the cached one without showing it.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                Log.i(CSJConstants.TAG, "reward cached success 2")
                mTTRewardVideoAd = ad
            }
        }
        //step9:设置监听--检测激励视频播放过程和其中的奖励反馈
        mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.i(CSJConstants.TAG, "reward show")
            }

            override fun onAdVideoBarClick() {
                Log.i(CSJConstants.TAG, "reward click")
                jumpMainActivity()

            }

            override fun onAdClose() {
                Log.i(CSJConstants.TAG, "reward close")
            }

            override fun onVideoComplete() {
                Log.i(CSJConstants.TAG, "reward onVideoComplete")
                // Finishing the video leads home, as a bar click does; skipping, closing or a
                // playback error leave the user here.
                jumpMainActivity()

            }

            override fun onVideoError() {
                Log.i(CSJConstants.TAG, "reward onVideoError")
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                errorCode: Int,
                errorMsg: String
            ) {
                Log.i(CSJConstants.TAG, "reward onRewardVerify")
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                Log.i(CSJConstants.TAG, "reward onRewardArrived")
            }

            override fun onSkippedVideo() {
                Log.i(CSJConstants.TAG, "reward onSkippedVideo")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null removes every pending runnable and message, which stops the repeating task and any
        // pending load or jump.
        handler.removeCallbacksAndMessages(null)
        //FIXME 建议参考接入方在合适的位置销毁广告
        if (mTTRewardVideoAd != null) {
            if (mTTRewardVideoAd!!.mediationManager != null) {
                mTTRewardVideoAd!!.mediationManager.destroy()
            }
        }
    }

    private fun jumpMainActivity() {
        // Does nothing outside test config. Example: in test config a finished video posts this
        // runnable, and 5000 ms later HomeActivity is raised and this screen finishes, unless
        // onDestroy removed the runnable first.
        if(CsjAppUtils.isUseTestConfig()){

            handler.postDelayed({
                val intent = Intent(this, HomeActivity::class.java).apply {
                    // REORDER_TO_FRONT brings an existing HomeActivity in the task to the front
                    // instead of starting another one.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
                startActivity(intent)
                finish()

            }, 5000)
        }


    }
}
