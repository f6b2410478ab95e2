/*
 * Robolectric tests of the launch path through SplashActivity, each with its own AppServer. They
 * cover consent and token storage, the agreement links and disagree, start-up with the server
 * stopped, and the login screen. Results are read from SaveUtil, from the activity Robolectric
 * records as next started, and from toast counts.
 */
package com.mirodex.dr.znsjhfzs

import android.app.Activity
import android.content.Intent
import android.view.View
import com.mirodex.dr.znsjhfzs.csj.SplashActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.PrivateActivity
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.ui.activity.guide.SplashActivity as GuideSplashActivity
import com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartUpTest : ServerTest() {
    /**
     * setup runs create, start and resume, so the splash's start-up code has run when the test
     * looks at it.
     */
    private fun launch(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Polls the main looper, since the next start may wait on a server answer; null on timeout.
     */
    private fun started(activity: Activity): Intent? = awaitMain { shadowOf(activity).nextStartedActivity }

    @Test
    fun acceptingConsentLogsInAndALaterLaunchGoesStraightHome() {
        val splash = launch()
        val dialog = awaitMain { ShadowDialog.getLatestDialog() }!!
        // By the time the dialog shows, an agreement URL from this server is already stored.
        assertTrue(SaveUtil.userProUrl!!.startsWith(server.baseUrl))
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals(HomeActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(SaveUtil.token.isNotEmpty())
        assertFalse(SaveUtil.getPrivate())

        val token = SaveUtil.token
        // The second launch reuses the stored token: it goes straight home, the shown-dialog count
        // stays 1, and the token is unchanged.
        val later = launch()
        assertEquals(HomeActivity::class.java.name, started(later)!!.component!!.className)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(token, SaveUtil.token)
    }

    @Test
    fun consentLinksOpenTheAgreementsAndCancelCloses() {
        val splash = launch()
        val dialog = awaitMain { ShadowDialog.getLatestDialog() }!!
        // Each link starts its screen while the dialog stays up, so the same dialog is clicked
        // three times.
        dialog.findViewById<View>(R.id.tv_user_agreement).performClick()
        assertEquals(ClauseActivity::class.java.name, started(splash)!!.component!!.className)
        dialog.findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals(PrivateActivity::class.java.name, started(splash)!!.component!!.className)
        dialog.findViewById<View>(R.id.btn_disagree).performClick()
        // Disagreeing finishes the splash with no login, so no token is stored.
        assertTrue(splash.isFinishing)
        assertTrue(SaveUtil.token.isEmpty())
    }

    private fun closesWithToast(kind: Class<out Activity>): Boolean {
        val shown = ShadowToast.shownToastCount()
        val splash = Robolectric.buildActivity(kind).setup().get()
        // Passes only if the screen finishes within the wait and at least one toast was added
        // after the count read before launch.
        return awaitMain { splash.isFinishing.takeIf { it } } == true && ShadowToast.shownToastCount() > shown
    }

    @Test
    fun failedProtocolOrLoginRequestsToastAndClose() {
        // Stopping the server first makes every request in the loop fail.
        server.stop()
        // Two cases per splash screen: a blank stored agreement URL, then a stored URL with
        // consent already given. Both must toast and close, and neither may store a token.
        for (kind in listOf(SplashActivity::class.java, GuideSplashActivity::class.java)) {
            SaveUtil.userProUrl = ""
            assertTrue(closesWithToast(kind))
            SaveUtil.userProUrl = server.baseUrl + "/pages/user_agreement.html"
            // false marks consent as given, so this launch goes past the dialog.
            SaveUtil.setPrivate(false)
            assertTrue(closesWithToast(kind))
            assertTrue(SaveUtil.token.isEmpty())
        }
    }

    @Test
    fun loginActivityStoresATokenAndReturns() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(awaitMain { login.isFinishing.takeIf { it } } == true)
        assertTrue(SaveUtil.token.isNotEmpty())
    }
}
