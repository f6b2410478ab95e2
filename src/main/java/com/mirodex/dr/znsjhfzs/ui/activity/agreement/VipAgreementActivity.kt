/*
 * Shows the membership agreement in a WebView through BaseActivity's hooks: layoutId reuses the
 * agreement layout, initView styles the toolbar and configures the WebView, and start loads the
 * URL from AgreementUtil. start relies on initView having run first, since loadUrl uses whatever
 * settings the WebView holds at call time.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.agreement

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toolbar
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.utils.AgreementUtil
import com.mirodex.dr.znsjhfzs.utils.click

/**
 * @Description: 会员协议
 */
class VipAgreementActivity : BaseActivity() {

    override fun layoutId(): Int {
        // Reuses the agreement screen's layout, so the toolbar and webview ids used below must
        // exist in it.
        return R.layout.activity_clause
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).setText("会员协议")

        val toolbarLeftImageBack = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        toolbarLeftImageBack?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))

        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back).setVisibility(View.VISIBLE)
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            // Back finishes the activity directly rather than going through onBackPressed.
            finish()

        }

        val webView = findViewById<WebView>(R.id.webview)
        val webSettings = webView.getSettings()
        webSettings.setDomStorageEnabled(true)
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true)

        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webSettings.setAllowFileAccess(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)

        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setDefaultTextEncodingName("utf-8")

        // Several calls from here on repeat values already set above; the new ones turn on
        // JavaScript and the app cache and let media play without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)

        webSettings.setJavaScriptEnabled(true)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setMediaPlaybackRequiresUserGesture(false)


    }

    override fun start() {
        val webView = findViewById<WebView>(R.id.webview)
        var vipAgreement = AgreementUtil.getVipAgreement(this)
        // The URL comes straight from AgreementUtil.getVipAgreement, and the !! throws if the
        // layout has no webview.
        webView!!.loadUrl(vipAgreement)
    }

}
