/*
 * Shows the privacy policy page: it styles the toolbar with a title and a back button, configures
 * the WebView and loads the URL from SaveUtil.getPrivateUrl(). It keeps no other state and
 * registers no callbacks.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.agreement

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toolbar
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.click

/**
 * @Description: 隐私政策
 */
class PrivateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private)
        initView()
    }

    fun initView() {
        val toolbarLeftImageBack = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        toolbarLeftImageBack?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.toolbar_title)?.setText("隐私政策")
        findViewById<TextView>(R.id.toolbar_title)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setVisibility(View.VISIBLE)
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            // Back goes through onBackPressed, so it behaves like the system back key.
            onBackPressed()
        }

        // Every setting is applied before loadUrl below, so the first load already uses them.
        var webSettings = findViewById<WebView>(R.id.webview).getSettings()
        //获取webview的设置
        webSettings?.setDomStorageEnabled(true)
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        webSettings?.setUseWideViewPort(true);
        webSettings?.setLoadWithOverviewMode(true)
        //设置支持屏幕缩放
        webSettings?.setSupportZoom(true)
        //设置是否出现缩放工具
        webSettings?.setBuiltInZoomControls(true)
        //隐藏webview缩放按钮
        webSettings?.setDisplayZoomControls(false)
        // Uses any cached copy, even a stale one, and only fetches from the network when nothing
        // is cached.
        webSettings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webSettings?.setLoadsImagesAutomatically(true)
        webSettings?.setDefaultTextEncodingName("utf-8")
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setAppCacheEnabled(true)
        webSettings?.setMediaPlaybackRequiresUserGesture(false)

        // The cast needs a non-null String; any other value throws while the screen is being
        // created.
        findViewById<WebView>(R.id.webview)!!.loadUrl(SaveUtil.getPrivateUrl() as String)
    }

}
