/*
 * Detail screen for one engineer. All the work happens in initView, which decodes the "info" extra
 * with Gson into an EngineerInfo and copies three of its fields into text views.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.engineer

import android.widget.TextView

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.bean.EngineerInfo
import com.google.gson.Gson

/**
 * Shows one engineer, passed from the list as JSON under "info".
 */
class EngineerInfoActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_engineer_info

    override fun initData() {
    }

    override fun initView() {
        setTop("工程师详情")
        // The extra must be JSON whose keys match EngineerInfo's field names. Fields missing from
        // it stay null and show as empty text.
        val info = Gson().fromJson(intent.getStringExtra("info"), EngineerInfo::class.java)
        findViewById<TextView>(R.id.tv_name).text = info.name
        findViewById<TextView>(R.id.tv_title).text = info.title
        findViewById<TextView>(R.id.tv_intro).text = info.intro
    }

    override fun start() {
    }
}
