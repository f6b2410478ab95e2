/*
 * Walks the video recovery screen: access prompt, scan popup and result dialog, and a long-press
 * to PlayVideoActivity. It then checks selection and export to VideoCopyActivity, which scan kinds
 * count which files, and the export gates of login, selection and free video quota.
 */
package com.mirodex.dr.znsjhfzs.file

import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.login
import com.mirodex.dr.znsjhfzs.idle
import com.mirodex.dr.znsjhfzs.awaitMain
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import com.mirodex.dr.znsjhfzs.ui.activity.PlayVideoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoCopyActivity
import com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class VideoRecoveryTest {
    private val server = AppServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun grantScanPlayAndExport() {
        login()
        // Both videos sit under DingTalk, one of them a folder deeper, so ddVideo has to find
        // both.
        val v = mk("DingTalk/x/a.mp4"); val w = mk("DingTalk/b.mov")
        val c = open<VideoActivity>("ddVideo", granted = false)
        val a = c.get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); idle(0)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        grant(true)
        c.pause().resume()
        val pop = popup(a)!!
        idle(1500)
        assertEquals("100%", pop.contentView.findViewById<TextView>(R.id.numTV).text)
        idle(2000)
        assertEquals("已为你扫描到2个视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        val rv = a.rv()
        rv.item(0).performLongClick()
        val play = shadowOf(a).nextStartedActivity
        assertEquals(PlayVideoActivity::class.java.name, play.component!!.className)
        val url = play.getStringExtra("url")!!
        assertTrue(url == v.path || url == w.path)
        // Selecting row 0, the one just played, makes the export carry exactly that path.
        rv.item(0).performClick()
        a.findViewById<View>(R.id.downloadBt).performClick()
        val copy = awaitMain { shadowOf(a).nextStartedActivity }!!
        assertEquals(VideoCopyActivity::class.java.name, copy.component!!.className)
        assertEquals(listOf(url), Gson().fromJson(copy.getStringExtra("file"), Array<FileInfo>::class.java).map { it.filePath })
        assertEquals("ddVideo", copy.getStringExtra("map"))
        // After one video is exported the free video count reads 1, and the tip shows it after
        // resume.
        assertEquals(1, SaveUtil.remainVideoNum)
        c.pause().resume()
        assertEquals("免费导出1个视频", a.findViewById<TextView>(R.id.tip_video).text)
    }

    @Test
    fun scanRulesAndEmptyView() {
        val e = open<VideoActivity>("qqVideo").get()
        val pop = popup(e)!!
        idle(1500)
        assertFalse(pop.isShowing)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.no_more).visibility)
        assertEquals(View.GONE, e.findViewById<View>(R.id.bottomLin).visibility)
        // Ten files go in, two of them not videos (p.jpg, notes.txt). That gives the "video" count
        // of 8.
        mk("DCIM/v.mp4"); mk("r.mkv"); mk("DingTalk/x/d.mov"); mk("Pictures/QQ/q.avi"); mk("DCIM/p.jpg")
        mk("tencent/MicroMsg/w.m4v"); mk("Tencent/MicroMsg/t.flv"); mk("Android/data/com.tencent.mm/MicroMsg/z.wmv")
        mk("Android/data/com.tencent.mobileqq/Tencent/y.mp4"); mk("DCIM/notes.txt")
        // ddVideo's 1 is DingTalk/x/d.mov. wxVideo's 3 are the files under tencent/MicroMsg,
        // Tencent/MicroMsg and Android/data/com.tencent.mm.
        for ((kind, n) in listOf("video" to 8, "qqVideo" to 2, "ddVideo" to 1, "wxVideo" to 3)) {
            val c = open<VideoActivity>(kind)
            popup(c.get())
            assertEquals(kind, n, c.get().rv().adapter!!.itemCount)
            c.destroy()
        }
    }

    @Test
    fun exportNeedsLoginSelectionAndQuota() {
        (1..3).forEach { mk("DingTalk/$it.mp4") }
        val a = open<VideoActivity>("ddVideo").get()
        popup(a)
        val bt = a.findViewById<View>(R.id.downloadBt)
        bt.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        login()
        bt.performClick()
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast())
        (0..2).forEach { a.rv().item(it).performClick() }
        bt.performClick()
        assertEquals(VipActivity::class.java.name, awaitMain { shadowOf(a).nextStartedActivity }!!.component!!.className)
        assertEquals("免费导出次数不足，请开通会员", ShadowToast.getTextOfLatestToast())
        SaveUtil.setMember(1)
        bt.performClick()
        assertEquals(VideoCopyActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
