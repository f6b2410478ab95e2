/*
 * Launches SplashActivity once against a fresh AppServer and asserts that a dialog is showing. It
 * prints the screen class and the dialog's visible texts through describe for whoever reads the
 * test output. The server stops in finally, so a failed assertion does not leave it running.
 */
package com.mirodex.dr.znsjhfzs

import android.app.Dialog
import com.mirodex.dr.znsjhfzs.csj.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.AppServer

/** The README's start: the host's part of a launch from the launcher on a fresh install. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun freshInstallReachesTheConsentDialog() {
        val server = AppServer.start()
        try {
            val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val dialog: Dialog? = awaitMain { ShadowDialog.getLatestDialog() }
            println("screen: " + launcher.javaClass.name)
            println("dialog: " + dialog?.let { describe(it.window!!.decorView) })
            assertTrue(dialog!!.isShowing)
        } finally {
            server.stop()
        }
    }
}
