/*
 * Runs the access prompt of each recovery screen while all-files access is refused.
 */
package com.mirodex.dr.znsjhfzs.file

import com.mirodex.dr.znsjhfzs.idle
import android.content.Intent
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Without all-files access each recovery screen asks first: cancel closes it, a refusal on the settings page toasts. */
@RunWith(RobolectricTestRunner::class)
class StoragePromptTest {
    @Test
    fun cancelClosesAndRefusalToasts() {
        // Access stays refused for every pass, including after the positive button is clicked.
        grant(false)
        for ((kind, file) in listOf(PhotoActivity::class.java to "allimg", VideoActivity::class.java to "video", DocumentActivity::class.java to "pdf")) {
            val a = Robolectric.buildActivity(kind, Intent().putExtra("file", file)).setup().get()
            // Button -2 is BUTTON_NEGATIVE, and the screen must be finishing after it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick(); idle(0)
            assertTrue(kind.name, a.isFinishing)
            // A second instance is built because the first one is already finishing.
            val c = Robolectric.buildActivity(kind, Intent().putExtra("file", file)).setup()
            ShadowToast.reset()
            ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); idle(0)
            // Resuming with access still refused stands for coming back from settings without
            // granting it.
            c.pause().resume()
            assertEquals(kind.name, "请打开存储权限", ShadowToast.getTextOfLatestToast())
        }
    }
}
