/*
 * Robolectric tests of the ad flow, each against a fresh AppServer from ServerTest. They cover the
 * splash path with ads on, which screens try a load depending on SaveUtil's ad flag, the
 * test-config start-up, and CsjTimeUtils' timing rules. A load attempt is detected by
 * adLoadFailed, which scans the log under CSJConstants.TAG. Tests move the main looper's clock
 * with idle and poll with awaitMain.
 */
package com.mirodex.dr.znsjhfzs

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonPrimitive
import com.mirodex.dr.znsjhfzs.base.BaseApplication
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.csj.CsjUtlts
import com.mirodex.dr.znsjhfzs.csj.MediationSplashActivity
import com.mirodex.dr.znsjhfzs.csj.SplashActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.engineer.EngineerListActivity
import com.mirodex.dr.znsjhfzs.ui.activity.home.HomeActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdsTest : ServerTest() {
    /**
     * Runs after every test so the static settings changed here do not carry into later tests:
     * useTestConfig back to false, openTime back to 5.
     */
    @After
    fun leaveTestConfig() {
        CsjAppUtils.useTestConfig = false
        CsjTimeUtils.openTime = 5
    }

    /**
     * True once any line under the tag contains "fail" or "onError"; logs accumulate within a
     * test, so once true it stays true.
     */
    private fun adLoadFailed() = ShadowLog.getLogsForTag(CSJConstants.TAG).any { it.msg.contains("fail") || it.msg.contains("onError") }

    @Test
    fun adSwitchOnLeadsThroughTheAdSplashToHome() {
        // Sets the default channel's status to "1" on the server before launch; the test then
        // waits for SaveUtil.getAd() to turn "1".
        server.settings.getAsJsonObject("channels").getAsJsonObject("default").add("status", JsonPrimitive("1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Consent must be accepted before start-up goes on; awaitMain keeps the looper running
        // until the dialog exists.
        awaitMain { ShadowDialog.getLatestDialog() }!!.findViewById<View>(R.id.btn_agree).performClick()
        awaitMain { SaveUtil.getAd().takeIf { it == "1" } }
        assertEquals("880000001", CSJConstants.splash_id)
        // 3000 ms of looper time passes before the splash's next activity is checked.
        idle(3000)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MediationSplashActivity::class.java.name, next.component!!.className)
        // Built from the captured intent so it gets the same extras; the test passes only once
        // this screen starts HomeActivity.
        val adSplash = Robolectric.buildActivity(MediationSplashActivity::class.java, next).setup().get()
        val home = awaitMain { shadowOf(adSplash).nextStartedActivity }!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
    }

    @Test
    fun screensLoadAdsOnlyWhileTheAdFlagIsOne() {
        SaveUtil.setAd("0")
        // With the flag "0", a full loadTime of looper time leaves no failure line, meaning no
        // load was tried.
        Robolectric.buildActivity(EngineerListActivity::class.java).setup()
        idle(CSJConstants.loadTime)
        assertFalse(adLoadFailed())
        SaveUtil.setAd("1")
        // a list left before the ad delay loads nothing
        Robolectric.buildActivity(EngineerListActivity::class.java).setup().destroy()
        idle(CSJConstants.loadTime)
        assertFalse(adLoadFailed())
        // A list kept alive through loadTime with the flag "1" tries a load, which shows up as a
        // failure line.
        Robolectric.buildActivity(EngineerListActivity::class.java).setup()
        idle(CSJConstants.loadTime)
        // awaitMain returns null on timeout, so comparing with true turns a timeout into a failed
        // assertion rather than an exception.
        assertTrue(awaitMain { adLoadFailed().takeIf { it } } == true)
    }

    @Test
    fun applicationStartUnderTheTestConfigSetsUpTheAdSdk() {
        // Calling onCreate by hand applies the test config to the application Robolectric already
        // created.
        CsjAppUtils.useTestConfig = true
        (RuntimeEnvironment.getApplication() as BaseApplication).onCreate()
        assertEquals("1", SaveUtil.getAd())
        assertEquals(2, CsjTimeUtils.openTime)
        assertTrue(CsjUtlts.GUID!!.isNotEmpty())
        // The expected text is built from getOAID(null), so it follows whatever that call returns
        // under Robolectric.
        assertEquals("获取OAID失败：" + CsjUtlts.getOAID(null), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun testConfigLaunchLogsInDirectlyAndShowsTheAdSplash() {
        CsjAppUtils.useTestConfig = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The token appears with no dialog click, and the empty dialog list confirms consent was
        // skipped.
        awaitMain { SaveUtil.token.takeIf { it.isNotEmpty() } }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        idle(3000)
        assertEquals(MediationSplashActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun testConfigTimersLoadThroughTheAdSdkAndMoveOn() {
        CsjAppUtils.useTestConfig = true
        SaveUtil.setAd("1")
        // Starting HomeActivity stamps interstitialLoadTime at once, before any looper time
        // passes.
        val homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeScreen.get()
        val loadTime = SaveUtil.interstitialLoadTime
        assertTrue(loadTime != 0L)
        idle(CSJConstants.loadTime)
        awaitMain { adLoadFailed().takeIf { it } }
        idle(5000)
        assertEquals(ClauseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // the next minute's tick finds the last load too recent and loads nothing
        idle(60_000)
        assertEquals(loadTime, SaveUtil.interstitialLoadTime)

        // ClauseActivity needs a stored agreement URL; this points its page at the test server.
        SaveUtil.userProUrl = server.baseUrl + "/pages/user_agreement.html"
        val clauseScreen = Robolectric.buildActivity(ClauseActivity::class.java).setup()
        val clause = clauseScreen.get()
        assertTrue(SaveUtil.getRewardLoadTime() != 0L)
        idle(CSJConstants.loadTime)
        idle(5000)
        assertEquals(HomeActivity::class.java.name, shadowOf(clause).nextStartedActivity.component!!.className)
        // After its timer and load attempt, the clause screen starts HomeActivity and finishes
        // itself.
        assertTrue(clause.isFinishing)
        // once both screens are gone, their timers toast and load no more
        homeScreen.destroy(); clauseScreen.destroy()
        val toasts = ShadowToast.shownToastCount()
        idle(180_000)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun loadTimesAreValidOnlyAfterTheOpenTime() {
        // With openTime 2, the boundary is 120000 ms. The interstitial check rejects 60 s and
        // accepts 121 s; the reward check rejects 119 s and accepts exactly 120 s. now comes from
        // the system clock, not the looper, so time spent in the test only makes each stamp older.
        CsjTimeUtils.openTime = 2
        val now = System.currentTimeMillis()
        assertFalse(CsjTimeUtils.isInterstitialLoadTimeValid(now - 60_000))
        assertTrue(CsjTimeUtils.isInterstitialLoadTimeValid(now - 121_000))
        assertFalse(CsjTimeUtils.isRewardLoadTimeValid(now - 119_000))
        assertTrue(CsjTimeUtils.isRewardLoadTimeValid(now - 120_000))
    }
}
