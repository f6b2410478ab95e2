/*
 * Starts up the process: attachBaseContext installs MultiDex, then onCreate stores the application
 * context, starts Stetho and, when the stored privacy flag is false, starts analytics. When
 * CsjAppUtils.isUseTestConfig() is true, it also picks ad slot ids by build flavor and collects
 * device identifiers into CsjUtlts. Once the asynchronous OAID lookup finishes, whether it
 * succeeds or fails, it starts the ad SDK with that OAID.
 */
package com.mirodex.dr.znsjhfzs.base

import android.app.Application
import android.content.Context
import android.widget.Toast

import androidx.multidex.MultiDex

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mirodex.dr.znsjhfzs.chat.Preferences
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.csj.CsjUtlts
import com.mirodex.dr.znsjhfzs.csj.TTAdManagerHolder
import com.mirodex.dr.znsjhfzs.utils.APKVersionCodeUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.facebook.stetho.Stetho
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class BaseApplication : Application() {


    companion object {
        var TAG = javaClass.simpleName

        lateinit var instance: Application

        /**
         * Set first thing in onCreate; reading it before then throws, because it is lateinit.
         */
        lateinit var mContext: Context
    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must run here, before onCreate, so that classes in secondary dex files can load.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        Stetho.initializeWithDefaults(this)
        initSDK()

        if (CsjAppUtils.isUseTestConfig()) {
            initSDKData()
        }
    }


    /**
     * 基础sdk初始化
     */
    private fun initSDK(){
        // Skipped entirely when getPrivate() is true. Otherwise preInit, with logging on, runs
        // before the full init, and both use the flavor name as the channel.
        if (!SaveUtil.getPrivate()) {
            UMConfigure.setLogEnabled(true)
            UMConfigure.preInit(
                applicationContext,
                "YOUR_UMENG_APP_KEY",
                APKVersionCodeUtils.getFlavor()
            )
            Preferences.init(this)
            //初始化
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                APKVersionCodeUtils.getFlavor(),
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        }
    }

    /**
     * 获取广告数据对应
     */
    fun initSDKData(){
        // Each call turns ads on through SaveUtil.setAd and sets openTime to 2. Only the baidu,
        // vivo and xiaomi flavors get slot ids; any other flavor leaves CSJConstants as they were,
        // and that app_id is still passed on.
        SaveUtil.setAd("1")
        val channelName: String = APKVersionCodeUtils.getFlavor()
        CsjTimeUtils.openTime = 2

        if (channelName == "baidu") {
            CSJConstants.app_id = "YOUR_BAIDU_CSJ_APP_ID"
            CSJConstants.splash_id = "YOUR_BAIDU_CSJ_SPLASH_ID"
            CSJConstants.interstitial_id = "YOUR_BAIDU_CSJ_INTERSTITIAL_ID"
            CSJConstants.reward_id = "YOUR_BAIDU_CSJ_REWARD_ID"
        } else if (channelName == "vivo") {
            CSJConstants.app_id = "YOUR_VIVO_CSJ_APP_ID"
            CSJConstants.splash_id = "YOUR_VIVO_CSJ_SPLASH_ID"
            CSJConstants.interstitial_id = "YOUR_VIVO_CSJ_INTERSTITIAL_ID"
            CSJConstants.reward_id = "YOUR_VIVO_CSJ_REWARD_ID"
        } else if (channelName == "xiaomi") {
            CSJConstants.app_id = "YOUR_XIAOMI_CSJ_APP_ID"
            CSJConstants.splash_id = "YOUR_XIAOMI_CSJ_SPLASH_ID"
            CSJConstants.interstitial_id = "YOUR_XIAOMI_CSJ_INTERSTITIAL_ID"
            CSJConstants.reward_id = "YOUR_XIAOMI_CSJ_REWARD_ID"
        }
        intOaidData(this, CSJConstants.app_id)
    }
    /**
     * In test config it shows the app id in a toast. It fills CsjUtlts with the IMEI, Android ID,
     * pseudo ID and GUID right away, then requests the OAID asynchronously. The ad SDK starts only
     * inside that callback, so it starts after this method has returned.
     */
    fun intOaidData(context: Context?, adId: String): String {
        if (CsjAppUtils.isUseTestConfig()) {
            Toast.makeText(context, "应用ID:" + adId, Toast.LENGTH_LONG)
                .show()
        }
        val result = StringBuilder()
        result.append("IMEI: ")
        CsjUtlts.IMEI = DeviceIdentifier.getIMEI(context)
        CsjUtlts.AndroidID = DeviceIdentifier.getAndroidID(context)
        CsjUtlts.PseudoID = DeviceIdentifier.getPseudoID()
        CsjUtlts.GUID = DeviceIdentifier.getGUID(context)
        DeviceID.getOAID(context, object : IGetter {
            override fun onOAIDGetComplete(oaid: String?) {
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(context, "获取OAID成功：" + oaid, Toast.LENGTH_SHORT).show()
                }
                // oaid.toString() turns a null OAID into the text "null" instead of throwing.
                initSDK(oaid.toString())
            }

            override fun onOAIDGetError(error: Exception) {
                // On error the fallback value comes from CsjUtlts.getOAID(null), so the ad SDK is
                // still started.
                val OAID = CsjUtlts.getOAID(null)

                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText( context, "获取OAID失败：" + OAID, Toast.LENGTH_LONG).show()
                }

                initSDK(OAID)
            }
        })
        return result.toString()
    }

    /**
     * Passes the OAID to TTAdManagerHolder.init, then calls TTAdSdk.start. Both callbacks are
     * empty, so a failed start gives no sign.
     */
    fun initSDK(oaid: String) {
        //初始化穿山甲sdk
        TTAdManagerHolder.init(this,oaid)
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
            }

            override fun fail(code: Int, msg: String) {
            }
        })
    }
}
