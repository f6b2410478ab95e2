/*
 * Walks the photo recovery screen end to end against a local AppServer. The steps are the access
 * prompt, the scan with its progress popup and result dialog, a long-press preview, selection and
 * export. It also checks which files each scan kind counts, and the export gates of login,
 * selection and free quota held in SaveUtil.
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
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoCopyActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoShowActivity
import com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class PhotoRecoveryTest {
    private val server = AppServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun grantScanPreviewAndExport() {
        login()
        mk("DCIM/Camera/a.jpg"); mk("DCIM/Camera/b.png")
        val c = open<PhotoActivity>("img", granted = false)
        val a = c.get()
        // Button -1 is BUTTON_POSITIVE; it should send the user to the all-files access settings
        // page, which the next line checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); idle(0)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        grant(true)
        // Granting access and then cycling pause/resume stands for the return from settings, and
        // the popup is expected to appear after this.
        c.pause().resume()
        val pop = popup(a)!!
        idle(1500)
        // After idle(1500) the popup's percentage reads 100%, and after a further idle(2000) the
        // result dialog reports the two images.
        assertEquals("100%", pop.contentView.findViewById<TextView>(R.id.numTV).text)
        idle(2000)
        assertEquals("已为你扫描到2张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        val rv = a.rv()
        assertEquals(2, rv.adapter!!.itemCount)
        rv.item(1).performLongClick()
        val show = shadowOf(a).nextStartedActivity
        val shown = Gson().fromJson(show.getStringExtra("file"), FileInfo::class.java)
        val s = Robolectric.buildActivity(PhotoShowActivity::class.java, show).setup().get()
        assertEquals(shown.fileName, s.findViewById<TextView>(R.id.toolbar_title).text)
        rv.item(0).performClick(); rv.item(1).performClick(); rv.item(0).performClick()
        a.findViewById<View>(R.id.downloadBt).performClick()
        val copy = awaitMain { shadowOf(a).nextStartedActivity }!!
        assertEquals(PhotoCopyActivity::class.java.name, copy.component!!.className)
        val chosen = Gson().fromJson(copy.getStringExtra("file"), Array<FileInfo>::class.java)
        assertEquals(listOf(shown.filePath), chosen.map { it.filePath })
        assertEquals("img", copy.getStringExtra("map"))
        assertEquals(2, SaveUtil.remainImageNum)
        c.pause().resume()
        assertEquals("免费导出2张图片", a.findViewById<TextView>(R.id.tip_photo).text)
    }

    @Test
    fun scanRulesAndEmptyView() {
        // Nothing has been written yet, so the wximg scan finds nothing. The popup closes, the
        // empty view shows and the bottom bar with the export button is hidden.
        val e = open<PhotoActivity>("wximg").get()
        val pop = popup(e)!!
        idle(1500)
        assertFalse(pop.isShowing)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.no_more).visibility)
        assertEquals(View.GONE, e.findViewById<View>(R.id.bottomLin).visibility)
        // edge.jpg (1025 bytes) and small.jpg (1024 bytes) sit on either side of a size cut.
        mk("DCIM/Camera/a.jpg"); mk("DCIM/Camera/edge.jpg", 1025); mk("DCIM/Camera/small.jpg", 1024)
        mk("DCIM/Camera/notes.txt"); mk("Pictures/WeiXin/w.png"); mk("Pictures/QQ/q.gif")
        mk("tencent/MicroMsg/m.jpeg"); mk("Android/data/com.tencent.mobileqq/Tencent/x/deep.bmp"); mk("Download/d.jpg")
        // For allimg, 7 of the 9 files count: notes.txt and the 1024-byte small.jpg are left out,
        // while the 1025-byte edge.jpg is kept.
        for ((kind, n) in listOf("allimg" to 7, "img" to 4, "qqimg" to 2, "wximg" to 2)) {
            val c = open<PhotoActivity>(kind)
            // The popup is looked up only to wait until this screen's scan has started before its
            // rows are counted.
            popup(c.get())
            assertEquals(kind, n, c.get().rv().adapter!!.itemCount)
            // Each kind gets its own destroyed activity, so popup never matches one from an
            // earlier pass.
            c.destroy()
        }
    }

    /**
     * The export button is gated in order: no login opens the login screen, then an empty
     * selection toasts. Four images over the free quota open the VIP screen, and once a member the
     * export passes with all four.
     */
    @Test
    fun exportNeedsLoginSelectionAndQuota() {
        (1..4).forEach { mk("DCIM/Camera/$it.jpg") }
        val a = open<PhotoActivity>("img").get()
        popup(a)
        val bt = a.findViewById<View>(R.id.downloadBt)
        bt.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        login()
        bt.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        (0..3).forEach { a.rv().item(it).performClick() }
        bt.performClick()
        // awaitMain is used because the VIP screen is started after an asynchronous step, not at
        // once on the click.
        assertEquals(VipActivity::class.java.name, awaitMain { shadowOf(a).nextStartedActivity }!!.component!!.className)
        assertEquals("免费导出次数不足，请开通会员", ShadowToast.getTextOfLatestToast())
        SaveUtil.setMember(1)
        bt.performClick()
        val copy = shadowOf(a).nextStartedActivity
        assertEquals(PhotoCopyActivity::class.java.name, copy.component!!.className)
        assertEquals(4, Gson().fromJson(copy.getStringExtra("file"), Array<FileInfo>::class.java).size)
    }
}
