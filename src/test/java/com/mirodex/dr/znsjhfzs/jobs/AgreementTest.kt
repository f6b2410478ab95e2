/*
 * Checks that the agreement pages load the URLs the app obtained from the test server, and that
 * those URLs answer. It also checks that the VIP page shows member state and the free image count
 * and opens the VIP agreement. SplashActivity must run first so the URLs are filled in.
 */
package com.mirodex.dr.znsjhfzs.jobs

import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.ServerTest
import com.mirodex.dr.znsjhfzs.awaitMain
import com.mirodex.dr.znsjhfzs.csj.SplashActivity
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.PrivateActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.VipAgreementActivity
import com.mirodex.dr.znsjhfzs.utils.AgreementUtil
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AgreementTest : ServerTest() {
    /**
     * Builds the page, runs setup, and returns the last URL its WebView was asked to load.
     */
    private fun url(cls: Class<out AppCompatActivity>): String {
        val a = Robolectric.buildActivity(cls).setup().get()
        return shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadedUrl
    }

    @Test
    fun pagesLoadServedUrls() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // awaitMain waits until the private-policy URL is non-null, meaning the splash screen's
        // fetch has stored it.
        awaitMain { SaveUtil.getPrivateUrl() }
        val vip = url(VipAgreementActivity::class.java)
        assertEquals(SaveUtil.userProUrl, url(ClauseActivity::class.java))
        assertEquals(SaveUtil.getPrivateUrl(), url(PrivateActivity::class.java))
        // The VIP agreement URL comes from AgreementUtil rather than from SaveUtil.
        assertEquals(AgreementUtil.getVipAgreement(RuntimeEnvironment.getApplication()), vip)
        for (u in listOf(SaveUtil.userProUrl, SaveUtil.getPrivateUrl(), vip))
            // Each URL is fetched for real and must return 200; the URL is the failure message.
            assertEquals(u, 200, (URL(u).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun vipPageShowsMemberStateAndOpensAgreement() {
        // The member value 5 and a free image count of 1 must show up as the member status line
        // and "1" in the free-image line.
        SaveUtil.setMember(5)
        SaveUtil.remainImageNum = 1
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals("当前状态：会员", vip.findViewById<TextView>(R.id.tv_member).text.toString())
        assertEquals("免费导出图片：1张", vip.findViewById<TextView>(R.id.tv_remain_img).text.toString())
        vip.findViewById<TextView>(R.id.tv_vip_agreement).performClick()
        assertEquals(VipAgreementActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)
    }
}
