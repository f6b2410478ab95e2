/*
 * Runs the launch sequence, which ends in either HomeActivity or the mediation splash ad screen.
 * Outside the test configuration it first makes sure the protocol URLs are stored and the consent
 * dialog has been accepted. It then logs in by device ID when no token is saved, and asks the
 * server whether ads should open. An ad-open request error, a non-200 reply, an ad flag other than
 * "1" or an SDK start failure sends the user home; otherwise the OAID is fetched, the ad SDK is
 * started, and the ad screen follows after a three-second delay on mHandler.
 */
package com.mirodex.dr.znsjhfzs.csj

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseApplication
import com.mirodex.dr.znsjhfzs.bean.LoginResponse
import com.mirodex.dr.znsjhfzs.bean.ProtocolResponse
import com.mirodex.dr.znsjhfzs.bean.UserOpen
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.ui.view.ServiceDialog
import com.mirodex.dr.znsjhfzs.utils.APKVersionCodeUtils
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.toast
import com.mirodex.dr.znsjhfzs.utils.isNotNull
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.google.gson.Gson
import com.rain.crow.PhotoPick
import com.ut.device.UTDevice

import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    /**
     * Bound to the main looper, so the activity launch in handleMessage runs on the UI thread even
     * when gotoAd is reached from an SDK callback.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 is sent only by gotoAd; the splash is finished so Back does not return
                // to it.
                1 -> {
                    startActivity(
                        Intent(
                            applicationContext,
                            MediationSplashActivity::class.java
                        )
                    )
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The test configuration skips the protocol and consent steps, and later the open-ad
        // request, going straight from login to the ad delay.
        if (CsjAppUtils.isUseTestConfig()) {
            loginUserAccount()
        } else {
            // A stored user protocol URL marks that the protocol request already succeeded on an
            // earlier launch, so the network call is skipped.
            if (isNotNull(SaveUtil.userProUrl)) {
                checkServicePrivate()
            } else {
                getProtocol()
            }
        }
    }


    /**
     * 协议相关检查
     */
    private fun checkServicePrivate() {
        // While the stored private flag is true, consent is still pending and the dialog is shown
        // on every launch until it is accepted.
        if (SaveUtil.getPrivate()) {
            ServiceDialog(this).builder().setOnClickItemListener(object : ServiceDialog.OnClickItemListener {
                override fun onItemClick() {
                    // Clearing the flag before logging in means the next launch goes to the token
                    // check instead of the dialog, even if this login fails.
                    SaveUtil.setPrivate(false)
                    loginUserAccount()
                }
            }).setOnCancelListener(object : ServiceDialog.OnCancelClickListener {
                override fun onCancelClick() {
                    finish()
                }
            }).show()
        } else {
            // A saved token from an earlier login skips the login request and goes straight to the
            // open-ad check.
            val token = SaveUtil.token
            if (TextUtils.isEmpty(token)) {
                //执行登录
                loginUserAccount()
            } else {
                //打开广告 加载列表页
                userOpen()
            }
        }
    }

    /**
     * 获取协议
     */
     fun getProtocol() {
        // Posts the app ID and build flavor; the reply's URLs feed SaveUtil before the consent
        // check.
        val json = JSONObject()
        json.put("appId", 12)
        json.put("channel", APKVersionCodeUtils.getFlavor())
        Logger.d("协议", "协议 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.getProtocol,
            json.toString(),
            null,
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("协议", "协议++++++++++++++++ data:$data")
                    val bean: ProtocolResponse = Gson().fromJson(
                        data.toString(),
                        ProtocolResponse::class.java
                    )
                    // Both URLs are stored before the consent check, which is what lets later
                    // launches skip this request. On a non-200 code the splash stays open; a
                    // network error shows the message and closes it, as a failed login does.
                    if (bean.code == 200) {
                        SaveUtil.setPrivateUrl(bean.data.privacyProUrl)
                        SaveUtil.userProUrl = bean.data.userProUrl
                        checkServicePrivate()
                    } else {
                        toast(this@SplashActivity, bean.msg)
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("协议", "请求协议 meg:$meg")
                    PhotoPick.toast(meg)
                    finish()
                }
            })
    }

    /**
     * 请求登录账号
     */
     fun loginUserAccount() {
        val json = JSONObject()
        // The UTDID is the only device identifier sent here, so the server keys the account to
        // this device.
        val deviceUTD = UTDevice.getUtdid(baseContext)
        json.put("appId", 12)
        json.put("deviceId", deviceUTD)
        json.put("client", "android")
        json.put("channel", APKVersionCodeUtils.getFlavor())
        Logger.d("登录", "请求验证码登录 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestLoginValidation,
            json.toString(),
            null,
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    // the response carries the access token, so it is not logged
                    Logger.d("test", "请求验证码登录++++++++++++++++")
                    val bean: LoginResponse = Gson().fromJson(
                        data.toString(),
                        LoginResponse::class.java
                    )
                    if (bean.code == 200) {
                        // With code 200 but a status other than 1, the message is shown and the
                        // splash closes.
                        if (bean.data.status == 1) {
                            SaveUtil.token = bean.data.accessToken
                            // Only in the test configuration does a successful login go straight
                            // to the ad delay without the open-ad request or SDK start in this
                            // class.
                            if (CsjAppUtils.isUseTestConfig()) {
                                gotoAd()
                            } else {
                                userOpen()
                            }
                        } else {
                            toast(this@SplashActivity, bean.msg)
                            finish()
                        }
                    } else {
                        // A non-200 code shows the message but leaves the splash open with no
                        // further step.
                        toast(this@SplashActivity, bean.msg)
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "请求登录 meg:$meg")
                    PhotoPick.toast(meg)
                    finish()
                }
            })
    }

    /**
     * 是否打开广告
     */
     fun userOpen() {
        val json = JSONObject()
        json.put("appId", 12)
        json.put("channelName", APKVersionCodeUtils.getFlavor())
        Logger.d("广告是否加载", "广告是否加载 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.userOpen,
            json.toString(),
            null,
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "广告是否加载++++++++++++++++ data:$data")
                    val bean: UserOpen = Gson().fromJson(
                        data.toString(),
                        UserOpen::class.java
                    )
                    // Any code other than 200 falls back to the home screen, so a server refusal
                    // never blocks the app.
                    if (bean.code == 200) {
                        initSDK(bean)
                    } else {
                        gotoHome()
                    }
                }

                // A network error is logged without a toast and also leads home.
                override fun onError(meg: String?) {
                    Logger.d("test", "广告是否加载 meg:$meg")
                    gotoHome()
                }
            })
    }

    /**
     * Finishing the splash keeps Back from reopening it from HomeActivity.
     */
    private fun gotoHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * 初始化SDK
     *
     * @param userOpen 参数
     */
     private fun initSDK(userOpen: UserOpen) {
        // The ad IDs are written to shared CSJConstants fields before the SDK is started, because
        // the later ad screens read them from there.
        CSJConstants.app_id = userOpen.data.csjId
        CSJConstants.splash_id = userOpen.data.csjMap["kp"]
        CSJConstants.interstitial_id = userOpen.data.csjMap["cp"]
        CSJConstants.reward_id = userOpen.data.csjMap["jl"]
        val openTime = userOpen.data.openTime
        // Zero keeps the existing CsjTimeUtils.openTime; for example, 5 replaces it, while 0
        // leaves the stored value unchanged.
        if (openTime != 0) {
            CsjTimeUtils.openTime = openTime
        }
        //是否加载首页广告
        var status: String?= userOpen.data.status
        // In the test configuration the ad flag comes from csjMap rather than the data status
        // field.
        if (CsjAppUtils.isUseTestConfig()) {
            status = userOpen.data.csjMap["status"]
        }
        // A null status leaves the previously stored flag untouched, so the check below then uses
        // the value saved on an earlier launch.
        status?.let { SaveUtil.setAd(it) }
        // Only the exact string "1" starts the OAID and SDK path; any other stored value,
        // including an empty one, goes home.
        if (SaveUtil.getAd() == "1") {
            intOaidData(BaseApplication.mContext, CSJConstants.app_id)
        } else {
            gotoHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops both the delayed runnable from gotoAd and any queued message 1, so a destroyed
        // splash does not start the ad screen.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The delay is posted as a runnable that then sends message 1, so both the wait and the launch
     * go through mHandler and are cancelled together in onDestroy.
     */
    private fun gotoAd() {
        //延迟3秒
        mHandler.postDelayed({
            val msg = Message()
            msg.what = 1
            mHandler.sendMessage(msg)
        }, 3000)
    }

     /**
      * Reached from both OAID callbacks; the ad SDK is configured with the OAID, then started.
      */
     fun initSDK(oaid: String) {
        //初始化穿山甲SDK
        TTAdManagerHolder.init(this, oaid)
        //必须调用，否则不会触发后续回调
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                gotoAd()
            }

            // The failure code and message are not used; a start failure always leads to the home
            // screen.
            override fun fail(code: Int, msg: String) {
                gotoHome()
            }
        })
    }


    /**
     * 获取OAID
     *
     * @param context 参数
     * @param adId    参数
     */
     fun intOaidData(context: Context?, adId: String): String {
        val stringBuilder = StringBuilder()
        if (CsjAppUtils.isUseTestConfig()) {
            Toast.makeText(context, "应用ID:" + adId, Toast.LENGTH_LONG).show()
        }
        stringBuilder.append("IMEI: ")
        CsjUtlts.IMEI = DeviceIdentifier.getIMEI(context)
        CsjUtlts.AndroidID = DeviceIdentifier.getAndroidID(context)
        CsjUtlts.PseudoID = DeviceIdentifier.getPseudoID()
        CsjUtlts.GUID = DeviceIdentifier.getGUID(context)
        DeviceID.getOAID(context, object : IGetter {
            override fun onOAIDGetComplete(result: String?) {
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(context, "获取OAID成功：$result", Toast.LENGTH_SHORT).show()
                }
                // Success passes the result straight to the SDK start.
                initSDK(result.toString())
            }

            override fun onOAIDGetError(error: Exception?) {
                //手机厂商未适配，获取标识符失败
                var OAID = CsjUtlts.getOAID(null)
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(context, "获取OAID失败：$OAID", Toast.LENGTH_LONG).show()
                }
                initSDK(OAID)
            }
        })
        return stringBuilder.toString()
    }

}
