/*
 * Device login screen. initView wires the button to loginUserAccount. That method builds a JSON
 * body from a fixed appId, the device's UTDID, the client name and the getFlavor() value as
 * channel. It then shows a loading dialog and posts the body to the login endpoint. On success the
 * body is decoded into LoginResponse, and only code 200 with status 1 stores the access token in
 * SaveUtil and closes the screen. Network errors hide the loading and toast the error text.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.login

import android.widget.Button

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.bean.LoginResponse
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.utils.APKVersionCodeUtils
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.toast
import com.google.gson.Gson
import com.ut.device.UTDevice

import org.json.JSONObject

/**
 * Opened where no token is stored. Logs in by device id, the same request the splash makes.
 */
class LoginActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_login

    override fun initData() {
    }

    override fun initView() {
        setTop("登录")
        findViewById<Button>(R.id.btn_login).click {
            loginUserAccount()
        }
    }

    override fun start() {
    }

    private fun loginUserAccount() {
        val json = JSONObject()
        // The same fixed appId value goes into every request. It is not read from configuration.
        json.put("appId", 12)
        json.put("deviceId", UTDevice.getUtdid(this))
        json.put("client", "android")
        json.put("channel", APKVersionCodeUtils.getFlavor())
        // Only the request body is logged here. It holds the device id but no token.
        Logger.d("登录", "登录 json:$json")
        // Both callbacks call hideLoading before doing anything else, so the dialog is gone
        // whichever way the request ends.
        showLoading()
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestLoginValidation,
            json.toString(),
            null,
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    // the response carries the access token, so it is not logged
                    hideLoading()
                    // Decoded from the JSONObject's text form, because Gson parses strings and
                    // knows nothing of org.json objects.
                    val bean: LoginResponse = Gson().fromJson(
                        data.toString(),
                        LoginResponse::class.java
                    )
                    if (bean.code == 200) {
                        // Code 200 with a status other than 1 shows the message and leaves the
                        // screen open.
                        if (bean.data.status == 1) {
                            // The token is saved before finish(), so it is already in place when
                            // the previous screen comes back to the front.
                            SaveUtil.token = bean.data.accessToken
                            toast(this@LoginActivity, "登录成功")
                            finish()
                        } else {
                            toast(this@LoginActivity, bean.msg)
                        }
                    } else {
                        toast(this@LoginActivity, bean.msg)
                    }
                }

                // meg may be null. It is logged and passed to toast as it is.
                override fun onError(meg: String?) {
                    hideLoading()
                    Logger.d("登录", "登录 meg:$meg")
                    toast(this@LoginActivity, meg)
                }
            })
    }
}
