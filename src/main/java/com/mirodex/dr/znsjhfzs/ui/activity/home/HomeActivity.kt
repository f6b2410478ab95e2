/*
 * Hosts a three-page home screen whose pages change only through a radio-button tab bar. When
 * CsjAppUtils.isUseTestConfig() is true, it also runs a repeating full-screen video ad cycle. Tab
 * checks go through onTabChecked to the ViewPager, and page selections come back to check the
 * matching radio button. The ad path runs from the handler to autoAd, then csjAdLoad, then two
 * delayed checks, then initAd, the load listener and showInterstitialFullAd. Those steps share
 * isGo and the values stored in SaveUtil, and every delayed task goes through the one handler that
 * onDestroy clears.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.base.BaseApplication
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.csj.TTAdManagerHolder
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.view.NoScrollViewPager
import com.mirodex.dr.znsjhfzs.utils.SaveUtil

class HomeActivity : BaseActivity() {
    private lateinit var titleList: List<String>
    private lateinit var fragments: ArrayList<Fragment>

    /**
     * The three page fragments are created once with the activity, and the adapter and
     * onActivityResult reuse these same instances.
     */
    private val home1Fragment = Home1Fragment.newInstance()
    private val home2Fragment = Home2Fragment.newInstance()
    private val home4Fragment = Home4Fragment.newInstance()

    /**
     * Index of the last selected page, written by both page-change listeners.
     */
    private var pos: Int = 0
    private lateinit var mTabRadioGroup: RadioGroup
    private lateinit var viewPager: ViewPager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Only under the test config, the runnable is posted at once, so autoAd runs right after
        // creation and then once a minute.
        if (CsjAppUtils.isUseTestConfig()) {
            val runnable = object : Runnable {
                override fun run() {
                    Log.d("Handler", "Task executed every minute!")
                    autoAd()
                    // Reposts itself, so the task repeats every 60000 ms (1 * 60 * 1000), until
                    // onDestroy clears the handler.
                    handler.postDelayed(this, 1 * 60 * 1000)
                }
            }
            handler.post(runnable)

        }

    }

    /**
     * Shows the stored interstitial load time in a toast. A new ad cycle starts only when no time
     * has been stored yet (0L) or when CsjTimeUtils.isInterstitialLoadTimeValid accepts the stored
     * time.
     */
    fun autoAd() {
        if (CsjAppUtils.isUseTestConfig()) {
            val dd = CsjTimeUtils.convertMillisToDynamic(SaveUtil.interstitialLoadTime)
            Toast.makeText(BaseApplication.mContext, "插屏时间" + dd, Toast.LENGTH_SHORT).show()
            if (SaveUtil.interstitialLoadTime == 0L || CsjTimeUtils.isInterstitialLoadTimeValid(
                    SaveUtil.interstitialLoadTime
                )
            ) {
                // The current time is saved before loading, so the next minute's check compares
                // against the start of this cycle.
                SaveUtil.interstitialLoadTime = System.currentTimeMillis()
                csjAdLoad()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_home

    /**
     * Hides the toolbar from the start. requestMember runs here and again in every onResume.
     */
    override fun initData() {
        findViewById<TextView>(R.id.toolbar_title).text = ""
        findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.main_color))
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        requestMember()
    }

    override fun onResume() {
        super.onResume()
        requestMember()
    }

    override fun initView() {
        // One entry per page, so titleList[position] stays in range for positions 0 to 2 in the
        // page listeners.
        titleList = ArrayList()
        (titleList as ArrayList<String>).add("")
        (titleList as ArrayList<String>).add("")
        (titleList as ArrayList<String>).add("")

        fragments = ArrayList()
        fragments.add(home1Fragment)
        fragments.add(home2Fragment)
        fragments.add(home4Fragment)

        viewPager = findViewById(R.id.vp2_fragment)
        mTabRadioGroup = findViewById(R.id.tabs_rg)

        mTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener)
        (findViewById(R.id.vp2_fragment) as NoScrollViewPager).setNoScroll(true)

        viewPager.adapter = MainPagerAdapter()
        // With three pages and a limit of 3, every page stays attached instead of being torn down
        // when it is off screen.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the tab bar in step with the pager. This relies on the RadioGroup's child
            // order matching the page order, because child index position is checked. Checking it
            // fires onTabChecked, which sets currentItem to the same index.
            override fun onPageSelected(position: Int) {
                pos = position
                findViewById<TextView>(R.id.toolbar_title).text = titleList[position]
                (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun start() {

    }

    /**
     * Finds the index of the checked button by scanning the group's children and uses that index
     * as the page number. For example, checking the third child (index 2) shows home4Fragment.
     * Every branch hides the toolbar and sets it to main_color.
     */
    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        for (i in 0 until group.childCount) {
            if (group.getChildAt(i).id == checkedId) {
                viewPager.currentItem = i
                when (i) {
                    0 -> {
                        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                        findViewById<Toolbar>(R.id.toolbar)
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.main_color))
                    }

                    1 -> {
                        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                        findViewById<Toolbar>(R.id.toolbar)
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.main_color))
                    }

                    2 -> {
                        findViewById<Toolbar>(R.id.toolbar)
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.main_color))
                        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                    }
                }

                // Stops at the first matching id, so only one page change happens per check.
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending handler task, so the minute runnable and any delayed ad or
        // navigation step cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        viewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the first page's fragment.
        home1Fragment.onActivityResult(requestCode, resultCode, data)
    }

    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            pos = position
            findViewById<TextView>(R.id.toolbar_title).text = titleList[position]
            (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val mOnCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            onTabChecked(
                group,
                checkedId
            )
        }

    inner class MainPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Positions 0 to 2 map to the three fields, and any other position falls back to
         * home1Fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> home1Fragment
                1 -> home2Fragment
                2 -> home4Fragment
                else -> home1Fragment
            }
        }

        /**
         * The empty body skips FragmentPagerAdapter's own destroyItem, which would detach the
         * fragment.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        }
    }

    /**
     * Created during field initialization, so it binds to the main looper, and its posted tasks
     * run on the UI thread.
     */
    var handler: Handler = Handler()
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    private var mFullScreenVideoListener: TTAdNative.FullScreenVideoAdListener? = null
    private var mFullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? =
        null
    /**
     * Schedules two independent checks: the ad load after CSJConstants.loadTime and a fallback
     * jump after CSJConstants.showTime. The fallback still fires if no ad callback has set isGo by
     * then.
     */
    private fun csjAdLoad() {
        handler.postDelayed(
            {    // 在主线程更新UI
                checkAdOnLoadTime()
            }, CSJConstants.loadTime
        )
        handler.postDelayed({
            checkJumpOnShowTime()
        }, CSJConstants.showTime)
    }

    /**
     * Acts only when SaveUtil.getAd() returns "1". Resetting isGo first means the later show-time
     * check will jump unless an ad callback has already scheduled one.
     */
    private fun checkAdOnLoadTime() {
        if (SaveUtil.getAd() == "1") {
            isGo = false
            initAd()
        }
    }

    /**
     * Set true only in jumpWebViewActivity and reset in checkAdOnLoadTime. checkJumpOnShowTime
     * reads it to avoid a second jump once one is pending.
     */
    private var isGo: Boolean = false
    private fun checkJumpOnShowTime() {
        if (SaveUtil.getAd() == "1" && !isGo) {
            jumpWebViewActivity()
        }
    }

    /**
     * Builds a vertical AdSlot for CSJConstants.interstitial_id. The listeners are created before
     * the request, so the load callback handed to the ad SDK is not null.
     */
    private fun initAd() {
        val adslot = AdSlot.Builder()
            .setCodeId(CSJConstants.interstitial_id)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        //创建TTAdNative对象,用于调用广告请求接口
        val adNativeLoader = TTAdManagerHolder.get().createAdNative(this)

        initListeners()

        //请求广告
        adNativeLoader.loadFullScreenVideoAd(adslot, mFullScreenVideoListener)
    }

    private fun showInterstitialFullAd() {

        // Guards against calling show before onFullScreenVideoAdLoad or onFullScreenVideoCached
        // has stored an ad.
        if (mTTFullScreenVideoAd == null) {
            Log.d(CSJConstants.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        // The interaction listener is attached before showing, so its callbacks cover this
        // display.
        mTTFullScreenVideoAd!!.setFullScreenVideoAdInteractionListener(
            mFullScreenVideoAdInteractionListener
        )
        //在获取到广告后展示
        mTTFullScreenVideoAd!!.showFullScreenVideoAd(this)
    }

    private fun initListeners() {
        // On error under the test config, toasts the message and schedules the jump. On load, it
        // stores the ad and shows it at once. Both cached callbacks only log, and the overload
        // that receives an ad also keeps it.
        mFullScreenVideoListener = object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(CSJConstants.TAG, "InterstitialFull onError code = " + code + " msg = " + message)
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(this@HomeActivity, message, Toast.LENGTH_SHORT).show()
                    jumpWebViewActivity()
                }
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.d(CSJConstants.TAG, "InterstitialFull onFullScreenVideoLoaded")
                mTTFullScreenVideoAd = ad
                showInterstitialFullAd()
            }

            override fun onFullScreenVideoCached() {
                Log.d(CSJConstants.TAG, "InterstitialFull onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                Log.d(CSJConstants.TAG, "InterstitialFull onFullScreenVideoCached")
                mTTFullScreenVideoAd = ad

            }
        }

        // A bar click and a completed video each schedule the jump, while show, close and skip
        // only log.
        mFullScreenVideoAdInteractionListener = object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

            override fun onAdShow() {
                Log.d(CSJConstants.TAG, "InterstitialFull onAdShow")
            }

            override fun onAdVideoBarClick() {
                Log.d(CSJConstants.TAG, "InterstitialFull onAdVideoBarClick")
                jumpWebViewActivity()
            }

            override fun onAdClose() {
                Log.d(CSJConstants.TAG, "InterstitialFull onAdClose")
            }

            override fun onVideoComplete() {
                Log.d(CSJConstants.TAG, "InterstitialFull onVideoComplete")
                jumpWebViewActivity()
            }

            override fun onSkippedVideo() {
                Log.d(CSJConstants.TAG, "InterstitialFull onSkippedVideo")
            }
        }
    }

    /**
     * Only under the test config, marks a jump as pending and opens ClauseActivity 5000 ms later.
     * Several callbacks in one cycle can each post their own delayed start.
     */
    private fun jumpWebViewActivity() {
        if (CsjAppUtils.isUseTestConfig()) {
            isGo = true
            handler.postDelayed({
                startClauseActivity()
            }, 5000)
        }
    }

    private fun startClauseActivity() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ClauseActivity in the task to the
        // front instead of stacking a new one.
        startActivity(Intent(this@HomeActivity, ClauseActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        })
    }
}
