/*
 * Shows a list of engineers fetched from the server, opens a detail screen for a tapped entry, and
 * loads a rewarded video ad that it shows on its own once loaded. start shows the loading
 * indicator, sends the list request and schedules the ad load. The network callbacks fill the
 * adapter on success and hide the loader on every outcome. The ad path runs csjAdLoad, then loadAd
 * after a delay, then initListeners, then the load callback, then showRewardVideoAd; the loaded ad
 * is kept in mTTRewardVideoAd and both listener fields are rebuilt on each load. The shared
 * handler carries the delayed ad load and, under test config, a delayed jump to HomeActivity, and
 * onDestroy clears both.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.engineer

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.bean.EngineerInfo
import com.mirodex.dr.znsjhfzs.bean.EngineersBean
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.csj.TTAdManagerHolder
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.ui.adapter.EngineerAdapter
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.utils.toast
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class EngineerListActivity : BaseActivity() {
    /**
     * Created once with the activity, so initView can attach it and getList's callback can later
     * replace its contents through setList.
     */
    private val mAdapter = EngineerAdapter()

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_engineer_list
    }

    override fun initView() {
        setTop("工程师列表")
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            onBackPressed()
        }

        //// 列表
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter

        // A tap records an analytics event keyed by the item's position, then passes the whole
        // EngineerInfo serialized as JSON under "info", so EngineerInfoActivity has to parse that
        // same shape.
        mAdapter.setOnItemClickListener(object : EngineerAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: EngineerInfo) {
                val map = HashMap<String, String>()
                map["name"] = item.position.toString() + "——发起求助"
                MobclickAgent.onEvent(this@EngineerListActivity, "engineer_click", map)
                val intent = Intent(this@EngineerListActivity, EngineerInfoActivity::class.java)
                intent.putExtra("info", Gson().toJson(item))
                startActivity(intent)
            }
        })
    }

    private fun getList() {
        val params = JSONObject()
        // The token travels twice, in the JSON body here and as a Bearer Authorization header
        // below.
        params.put("token", SaveUtil.token)

        val token = SaveUtil.token
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $token"
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.engineerList, params.toString(), headers, object : OkHttpUtils.HttpCallBack {
                // The message is toasted only when it is non-null, but the loader is hidden in
                // either case, so the screen never stays stuck on loading.
                override fun onError(meg: String?) {
                    Logger.d("test", "工程师++++++++ meg:" + meg)
                    if (meg != null) {
                        toast(this@EngineerListActivity, meg)
                    }
                    hideLoading()
                }

                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "工程师 +++++++++++++data:" + data.toString())
                    val bean = Gson().fromJson(data.toString(), EngineersBean::class.java)
                    // Any code other than 200 leaves the adapter untouched with no message; for
                    // example, a response with code 401 on first load leaves the list empty and
                    // just hides the loader.
                    if (bean.code != 200) {
                        hideLoading()
                        return
                    }
                    mAdapter.setList(bean.data)
                    hideLoading()
                }
            })
    }


    /**
     * The ad load is scheduled right away and does not wait for the list request to finish.
     */
    override fun start() {
        showLoading()
        getList()
        if (CsjAppUtils.isUseTestConfig()) {
            val dd = CsjTimeUtils.convertMillisToDynamic(SaveUtil.interstitialLoadTime)
            Toast.makeText(this, "插屏时间$dd", Toast.LENGTH_SHORT).show()
            // Under test config a new load happens only when no time is stored (0) or the stored
            // time passes isInterstitialLoadTimeValid. The timestamp is written before loading, so
            // the next start is judged against this load.
            if (SaveUtil.interstitialLoadTime == 0L || CsjTimeUtils.isInterstitialLoadTimeValid(SaveUtil.interstitialLoadTime)) {
                SaveUtil.interstitialLoadTime = System.currentTimeMillis()
                csjAdLoad()
            }
        } else {
            // Outside test config, every call to start schedules a load with no time check.
            csjAdLoad()
        }
    }


    private fun csjAdLoad() {
        // SaveUtil.getAd() is read when the delayed runnable fires, not when it is posted, so a
        // change to the flag during the CSJConstants.loadTime delay still counts.
        handler.postDelayed(Runnable {
            if (SaveUtil.getAd() == "1") {
                loadAd()
            }
        }, CSJConstants.loadTime)
    }

    /**
     * 激励视频
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    private fun loadAd() {
        // 创建广告请求参数AdSlot
        val adslot = AdSlot.Builder()
            .setCodeId(CSJConstants.reward_id) //广告代码ID
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // A new native loader is made for each load. initListeners must run before
        // loadRewardVideoAd because it assigns mRewardVideoListener, which would otherwise still
        // be null when passed.
        val mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        initListeners()
        mTTAdNative.loadRewardVideoAd(adslot, mRewardVideoListener)
    }

    /**
     * 显示激励视频广告
     */
    private fun showRewardVideoAd() {
        // Covers a call made before any ad has been delivered to mTTRewardVideoAd.
        if (mTTRewardVideoAd == null) {
            Log.i(CSJConstants.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        //在获取到广告后展示
        mTTRewardVideoAd!!.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
        mTTRewardVideoAd!!.showRewardVideoAd(this)
    }

    private var mRewardVideoListener: TTAdNative.RewardVideoAdListener? = null

    private var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? =
        null
    private fun initListeners() {
        mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(i: Int, s: String) {
                Log.i(CSJConstants.TAG, "reward load fail: errCode: $i, errMsg: $s")
                // Outside test config a load failure is only logged, and the user stays on the
                // list.
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(this@EngineerListActivity, s, Toast.LENGTH_SHORT).show()
                    jumpMainActivity()
                }
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(CSJConstants.TAG, "reward load success")
                // The ad is stored and shown as soon as it loads, without waiting for a cached
                // callback.
                mTTRewardVideoAd = ttRewardVideoAd
                showRewardVideoAd()
            }

            override fun onRewardVideoCached() {
                Log.i(CSJConstants.TAG, "reward cached success")
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(CSJConstants.TAG, "reward cached success 2")
                // This overload only refreshes the stored ad and does not show it again.
                mTTRewardVideoAd = ttRewardVideoAd
            }
        }
        mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.i(CSJConstants.TAG, "reward show")
            }

            override fun onAdVideoBarClick() {
                Log.i(CSJConstants.TAG, "reward click")
                // Both a click and a finished video (below) go through jumpMainActivity, which
                // does nothing outside test config.
                jumpMainActivity()
            }

            override fun onAdClose() {
                Log.i(CSJConstants.TAG, "reward close")
            }

            override fun onVideoComplete() {
                Log.i(CSJConstants.TAG, "reward onVideoComplete")
                jumpMainActivity()
            }

            override fun onVideoError() {
                Log.i(CSJConstants.TAG, "reward onVideoError")
            }

            override fun onRewardVerify(b: Boolean, i: Int, s: String, i1: Int, s1: String) {
                Log.i(CSJConstants.TAG, "reward onRewardVerify")
            }

            override fun onRewardArrived(b: Boolean, i: Int, bundle: Bundle) {
                Log.i(CSJConstants.TAG, "reward onRewardArrived")
            }

            override fun onSkippedVideo() {
                Log.i(CSJConstants.TAG, "reward onSkippedVideo")
            }
        }
    }

    /**
     * Removing every pending message stops the delayed ad load and the delayed home jump from
     * running after destruction. The last loaded ad's mediation manager is then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (mTTRewardVideoAd != null) {
            if (mTTRewardVideoAd!!.mediationManager != null) {
                mTTRewardVideoAd!!.mediationManager.destroy()
            }
        }
    }

    private fun jumpMainActivity() {
        if (CsjAppUtils.isUseTestConfig()) {
           // After 5000 ms, FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing HomeActivity
           // instance forward instead of stacking a new one, and this activity then finishes.
           handler.postDelayed({
               val intent = Intent(this, HomeActivity::class.java)
               intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
               startActivity(intent)
               finish()
           }, 5000)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, and both
     * csjAdLoad and jumpMainActivity post to it.
     */
    var handler = Handler()
}
