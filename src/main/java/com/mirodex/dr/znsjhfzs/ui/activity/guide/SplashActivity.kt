/*
 * Picks the launch route by making sure the protocol URLs are stored, showing the consent dialog
 * until it is accepted, logging the device in when no token is saved, and then asking the server
 * whether ads are on. Each step is a JSON POST through OkHttpUtils whose success callback calls
 * the next step, so the order is protocol, consent, login, ad check. What carries over between
 * launches lives in SaveUtil: the user protocol URL, the consent flag, the token and the ad flag.
 * Every branch of the ad check finishes this activity, after opening either
 * MediationSplashActivity or HomeActivity.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.guide

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.bean.LoginResponse
import com.mirodex.dr.znsjhfzs.bean.ProtocolResponse
import com.mirodex.dr.znsjhfzs.bean.UserOpen
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.csj.CsjUtlts
import com.mirodex.dr.znsjhfzs.csj.MediationSplashActivity
import com.mirodex.dr.znsjhfzs.csj.TTAdManagerHolder
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.ui.view.ServiceDialog
import com.mirodex.dr.znsjhfzs.utils.APKVersionCodeUtils
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.toast
import com.mirodex.dr.znsjhfzs.utils.isNotNull
import com.google.gson.Gson
import com.rain.crow.PhotoPick
import com.ut.device.UTDevice

import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (isNotNull(SaveUtil.userProUrl)){//判断用户协议路径是否存在
            // A stored URL means the protocol was fetched on an earlier launch, so the protocol
            // request is skipped.
            checkServicePrivate()
        }else{
            getProtocol()
        }
    }
    //检查隐私协议 用户协议是否查看
    private fun checkServicePrivate() {
        // A true flag means consent has not been accepted yet; accepting clears it, so the dialog
        // appears only until the first accept.
        if (SaveUtil.getPrivate()) {
            val serviceDialog =
                ServiceDialog(this) //Activity为当前activity  自定义dialog
            serviceDialog.builder()
                .setOnClickItemListener(object : ServiceDialog.OnClickItemListener {
                    override fun onItemClick() {
                        // The flag is cleared before the login request, so a later launch skips
                        // the dialog even if this login fails.
                        SaveUtil.setPrivate(false)
                        loginUserAccount()
                    }
                }).setOnCancelListener(object : ServiceDialog.OnCancelClickListener {
                    override fun onCancelClick() {
                        // Declining closes the splash without sending any login or ad request.
                        finish()
                    }
                }).show()
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either one forces a fresh login; any
            // other saved token goes straight to the ad check.
            if (TextUtils.isEmpty(SaveUtil.token)){
                loginUserAccount()
            } else {
                userOpen()
            }
        }
    }

    //请求协议
    fun getProtocol() {
        val json = JSONObject()
        // The protocol request carries only appId and the build flavor as channel, with no device
        // id.
        json.put("appId", 12)
        json.put("channel", APKVersionCodeUtils.getFlavor())
        Logger.d("协议", "协议 json:$json")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.getProtocol, json.toString(), null, object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("协议", "协议++++++++++++++++ data:$data")
                    val response: ProtocolResponse =
                        Gson().fromJson<ProtocolResponse>(
                            data.toString(),
                            ProtocolResponse::class.java
                        )
                    if (response.code ==  200) {
                        // Both URLs are saved, but only userProUrl is tested in onCreate to decide
                        // whether to fetch again.
                        SaveUtil.setPrivateUrl(response.data.privacyProUrl)
                        SaveUtil.userProUrl = response.data.userProUrl
                        // The saved URLs let the consent step run next, the same way as when they
                        // were already stored.
                        checkServicePrivate()
                    } else {
                        // A non-200 code only shows the message; no later step is called.
                        toast(this@SplashActivity, response.msg)
                    }
                }

                // A network error shows the message and closes the splash, as a failed login does.
                override fun onError(meg: String?) {
                    Logger.d("协议", "请求协议 meg:$meg")
                    PhotoPick.toast(meg)
                    finish()
                }
            })
    }

    //请求登录
    fun loginUserAccount() {
        // The device's UTDID is the login identity; the body holds no user credentials.
        val utdid = UTDevice.getUtdid(baseContext);
        val json = JSONObject()
        json.put("appId", 12)
        json.put("deviceId", utdid)
        json.put("client", "android")
        json.put("channel", APKVersionCodeUtils.getFlavor())
        Logger.d("登录", "请求验证码登录 json:$json")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.requestLoginValidation, json.toString(), null, object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "请求验证码登录++++++++++++++++")
                    val response: LoginResponse =
                        Gson().fromJson<LoginResponse>(
                            data.toString(),
                            LoginResponse::class.java
                        )
                    if (response.code ==  200) {
                        // Only status 1 stores the token and continues; any other status shows the
                        // message and closes the splash.
                        if (response.data.status == 1) {// 账号正常
                            SaveUtil.token = response.data.accessToken
                            // The token is saved before the ad check, so the next launch with
                            // consent given skips login.
                            userOpen()
                        } else {
                            toast(this@SplashActivity, response.msg)
                            finish()
                        }
                    } else {
                        // Unlike a non-1 status, a non-200 code shows the message without
                        // finishing the activity.
                        toast(this@SplashActivity, response.msg)
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "请求登录 meg:$meg")
                    PhotoPick.toast(meg)
                    finish()
                }
            })
    }

    //请求广告是否加载
    fun userOpen() {
        val json = JSONObject()
        json.put("appId", 12)
        // This request names the flavor channelName, while the protocol and login requests use
        // channel.
        json.put("channelName", APKVersionCodeUtils.getFlavor())
        Logger.d("广告是否加载", "广告是否加载 json:$json")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.userOpen, json.toString(), null, object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "广告是否加载++++++++++++++++ data:$data")
                    val response: UserOpen =
                        Gson().fromJson(data.toString(), UserOpen::class.java)
                    if (response.code ==  200) {
                        // Here status is compared as the string "1", while the login status is
                        // compared as the number 1.
                        if (response.data.status=="1") {
                            // The ad flag is stored as the string "1" or "0" on every path of this
                            // callback.
                            SaveUtil.setAd("1")
                            // The ad SDK is initialised only on this branch, right before
                            // MediationSplashActivity opens.
                            TTAdManagerHolder.init(this@SplashActivity, CsjUtlts.getOAID(null))
                            startActivity(Intent(this@SplashActivity, MediationSplashActivity::class.java))
                            finish()
                        } else {
                            SaveUtil.setAd("0")
                            val main = Intent(this@SplashActivity.applicationContext,HomeActivity::class.java)
                            startActivity(main)
                            finish()
                        }
                    } else {
                        // Any non-200 code is handled like ads switched off: flag "0" and straight
                        // to HomeActivity.
                        SaveUtil.setAd("0")
                        val main = Intent(this@SplashActivity.applicationContext,HomeActivity::class.java)
                        startActivity(main)
                        finish()
                    }
                }

                override fun onError(meg: String?) {
                    // A failed ad check still opens HomeActivity with ads off, so a network error
                    // here does not keep the user on the splash.
                    SaveUtil.setAd("0")
                    Logger.d("test", "广告是否加载 meg:$meg")
                    val main = Intent(this@SplashActivity.applicationContext,HomeActivity::class.java)
                    startActivity(main)
                    finish()
                }
            })
    }
}
