/*
 * Recovery menu tab. onCreateView only inflates the layout. onViewCreated then wires eleven
 * entries through entry, each to one of three screens with a type string: four go to
 * PhotoActivity, four to VideoActivity and three to DocumentActivity.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoActivity

/**
 * Recovery entries: each opens the photo, video or document screen with its "file" type.
 */
class Home1Fragment : Fragment() {

    /**
     * Factory for the host screen. The fragment stores no arguments.
     */
    companion object {
        fun newInstance() = Home1Fragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type strings go out exactly as written, case included, so any screen that compares them
        // must use the same spelling.
        entry(view, R.id.tv_all_img, PhotoActivity::class.java, "allimg")
        entry(view, R.id.tv_img, PhotoActivity::class.java, "img")
        entry(view, R.id.tv_qq_img, PhotoActivity::class.java, "qqimg")
        entry(view, R.id.tv_wx_img, PhotoActivity::class.java, "wximg")
        entry(view, R.id.tv_video, VideoActivity::class.java, "video")
        entry(view, R.id.tv_qq_video, VideoActivity::class.java, "qqVideo")
        entry(view, R.id.tv_dd_video, VideoActivity::class.java, "ddVideo")
        entry(view, R.id.tv_wx_video, VideoActivity::class.java, "wxVideo")
        entry(view, R.id.tv_word, DocumentActivity::class.java, "word")
        entry(view, R.id.tv_ppt, DocumentActivity::class.java, "ppt")
        entry(view, R.id.tv_pdf, DocumentActivity::class.java, "pdf")
    }

    /**
     * Binds a tap on the view with this id so that it starts cls with the type under "file". The
     * intent is built at tap time, so each tap opens a fresh screen with the same type.
     */
    private fun entry(root: View, id: Int, cls: Class<*>, file: String) {
        root.findViewById<View>(id).click {
            val intent = Intent(requireContext(), cls)
            intent.putExtra("file", file)
            startActivity(intent)
        }
    }
}
