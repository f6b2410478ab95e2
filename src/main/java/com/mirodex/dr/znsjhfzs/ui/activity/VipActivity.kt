package com.mirodex.dr.znsjhfzs.ui.activity

import android.content.Intent
import android.widget.TextView

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.VipAgreementActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil

/**
 * 会员中心: opened when the server refuses an export quota. Shows the member state and the free
 * exports left per kind. There is no payment here.
 */
class VipActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_vip

    override fun initData() {
    }

    override fun initView() {
        setTop("会员中心")
        findViewById<TextView>(R.id.tv_vip_agreement).click {
            startActivity(Intent(this, VipAgreementActivity::class.java))
        }
    }

    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_member).text =
            if (SaveUtil.member) "当前状态：会员" else "当前状态：非会员"
        findViewById<TextView>(R.id.tv_remain_img).text =
            "免费导出图片：${SaveUtil.remainImageNum}张"
        findViewById<TextView>(R.id.tv_remain_video).text =
            "免费导出视频：${SaveUtil.remainVideoNum}个"
        findViewById<TextView>(R.id.tv_remain_file).text =
            "免费导出文件：${SaveUtil.remainFileNum}个"
    }
}
