/*
 * Profile tab. onViewCreated binds three taps once, to VipActivity, ClauseActivity and
 * PrivateActivity, none with extras. onResume fills the member label and the three free-export
 * counts from SaveUtil. Values changed while another screen was in front therefore appear when
 * this tab returns. VipActivity shows the same four values, with a longer member label.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.PrivateActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil

/**
 * "我的": member state and free export counts, plus the member centre and agreement links.
 */
class Home4Fragment : Fragment() {

    companion object {
        fun newInstance() = Home4Fragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set once per created view. onResume only refreshes text, so returning
        // to the tab adds no extra listeners.
        view.findViewById<View>(R.id.tv_vip).click {
            startActivity(Intent(requireContext(), VipActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_clause).click {
            startActivity(Intent(requireContext(), ClauseActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_private).click {
            startActivity(Intent(requireContext(), PrivateActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, since exports and the member request update these values.
        val root = view ?: return
        // The early return above covers a fragment that has no view, when there are no labels to
        // fill.
        root.findViewById<TextView>(R.id.tv_member).text =
            if (SaveUtil.member) "会员" else "非会员"
        // Units differ per kind: 张 for pictures, 个 for videos and files.
        root.findViewById<TextView>(R.id.tv_remain_img).text =
            "免费导出图片：${SaveUtil.remainImageNum}张"
        root.findViewById<TextView>(R.id.tv_remain_video).text =
            "免费导出视频：${SaveUtil.remainVideoNum}个"
        root.findViewById<TextView>(R.id.tv_remain_file).text =
            "免费导出文件：${SaveUtil.remainFileNum}个"
    }
}
