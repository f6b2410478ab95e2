/*
 * Checks the home screen: quota refresh on create and on resume, tab-to-page switching, and every
 * entry's target screen and "file" extra.
 */
package com.mirodex.dr.znsjhfzs.jobs

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.login
import com.mirodex.dr.znsjhfzs.ServerTest
import com.mirodex.dr.znsjhfzs.awaitMain
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.PrivateActivity
import com.mirodex.dr.znsjhfzs.ui.activity.engineer.EngineerListActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Clicks [id] in [a] and returns the class and "file" extra of the screen it opens. */
fun open(a: Activity, id: Int): Pair<String?, String?> {
    // Clicking the view and reading nextStartedActivity takes the started intent off the queue, so
    // each call sees only its own click.
    a.findViewById<View>(id).performClick()
    val next = shadowOf(a).nextStartedActivity
    return next.component?.className to next.getStringExtra("file")
}

@RunWith(RobolectricTestRunner::class)
class HomeTest : ServerTest() {
    @Test
    fun tabsEntriesAndResumeRefresh() {
        login()
        SaveUtil.setMember(9)
        val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = c.get()
        // Waits until the home screen's first refresh has set the free image count to 3.
        awaitMain { if (SaveUtil.remainImageNum == 3) 1 else null }
        // Local values are cleared so the checks after resume can only pass if the resume refresh
        // fetches them again.
        SaveUtil.remainImageNum = 0; SaveUtil.remainVideoNum = 0; SaveUtil.setMember(9)
        c.pause().resume()
        awaitMain { if (SaveUtil.remainImageNum == 3) 1 else null }
        assertEquals(2, SaveUtil.remainVideoNum)
        assertEquals(2, SaveUtil.remainFileNum)
        // member reads false even after setMember(9), so the refreshed value replaces the local
        // one.
        assertFalse(SaveUtil.member)

        val pager = home.findViewById<ViewPager>(R.id.vp2_fragment)
        // Each tab id maps to a page index of the ViewPager, and checking it moves the pager
        // there.
        for ((tab, page) in listOf(R.id.tab_engineer to 1, R.id.tab_mine to 2, R.id.tab_home to 0)) {
            home.findViewById<RadioButton>(tab).isChecked = true
            assertEquals(page, pager.currentItem)
        }

        val photo = PhotoActivity::class.java.name
        val video = VideoActivity::class.java.name
        val doc = DocumentActivity::class.java.name
        // Each entry id maps to the class and "file" extra it should start; null marks screens
        // opened without that extra.
        val entries = mapOf(
            R.id.tv_all_img to (photo to "allimg"), R.id.tv_img to (photo to "img"),
            R.id.tv_qq_img to (photo to "qqimg"), R.id.tv_wx_img to (photo to "wximg"),
            R.id.tv_video to (video to "video"), R.id.tv_qq_video to (video to "qqVideo"),
            R.id.tv_dd_video to (video to "ddVideo"), R.id.tv_wx_video to (video to "wxVideo"),
            R.id.tv_word to (doc to "word"), R.id.tv_ppt to (doc to "ppt"), R.id.tv_pdf to (doc to "pdf"),
            R.id.tv_engineer to (EngineerListActivity::class.java.name to null),
            R.id.tv_vip to (VipActivity::class.java.name to null),
            R.id.tv_clause to (ClauseActivity::class.java.name to null),
            R.id.tv_private to (PrivateActivity::class.java.name to null))
        for ((id, want) in entries) assertEquals(want, open(home, id))
    }
}
