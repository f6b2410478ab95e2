/*
 * Plays one video. initData reads the path from the "url" extra, falling back to an empty string.
 * initView titles the screen with the file's name, attaches playback controls and starts playback
 * once the view reports it is prepared.
 */
package com.mirodex.dr.znsjhfzs.ui.activity

import android.widget.MediaController
import android.widget.VideoView
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import java.io.File

/** 视频播放: plays the file at the "url" extra. */
class PlayVideoActivity : BaseActivity() {

    private var url: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_play_video
    }

    override fun initData() {
        url = intent.getStringExtra("url") ?: ""
    }

    override fun initView() {
        setTop(File(url).name)
        val video = findViewById<VideoView>(R.id.video)
        video.setMediaController(MediaController(this))
        video.setOnPreparedListener { video.start() }
        video.setVideoPath(url)
    }

    override fun start() {
    }
}
