/*
 * Tests the engineer list and detail screens against the ServerTest server. openList waits for the
 * loading dialog to close before handing back the recycler. The tests check that a row click
 * passes the engineer JSON to the detail screen, that a refused token leaves an empty list with no
 * toast, and that a dead server toasts.
 */
package com.mirodex.dr.znsjhfzs.jobs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.login
import com.mirodex.dr.znsjhfzs.ServerTest
import com.mirodex.dr.znsjhfzs.awaitMain
import com.mirodex.dr.znsjhfzs.ui.activity.engineer.EngineerInfoActivity
import com.mirodex.dr.znsjhfzs.ui.activity.engineer.EngineerListActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EngineerTest : ServerTest() {
    private fun openList(): RecyclerView {
        val list = Robolectric.buildActivity(EngineerListActivity::class.java).setup().get()
        // The block yields null while no dialog exists or while the latest one is still showing,
        // so this returns once loading has ended.
        awaitMain { if (ShadowDialog.getLatestDialog()?.isShowing == false) 1 else null }
        return list.findViewById(R.id.recycler)
    }

    @Test
    fun listOpensInfo() {
        login()
        val recycler = openList()
        assertEquals(3, recycler.adapter!!.itemCount)
        // Laying out gives the recycler child views; without it getChildAt(1) is null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.getChildAt(1).performClick()
        val intent = shadowOf(recycler.context as android.app.Activity).nextStartedActivity
        assertEquals(EngineerInfoActivity::class.java.name, intent.component!!.className)
        // The second row carries id 2 in the "info" JSON, and the detail screen shows that
        // engineer's name, title and intro.
        assertEquals(2, JsonParser.parseString(intent.getStringExtra("info")).asJsonObject["id"].asInt)
        val info = Robolectric.buildActivity(EngineerInfoActivity::class.java, intent).setup().get()
        assertEquals("李工", info.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("数据恢复工程师", info.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("擅长微信、QQ 聊天文件与文档恢复。", info.findViewById<TextView>(R.id.tv_intro).text.toString())
    }

    @Test
    fun refusalKeepsListAndNetworkErrorToasts() {
        // An unknown token gets a refusal that leaves the list empty and shows no toast. Stopping
        // the server instead shows a toast.
        SaveUtil.token = "unknown"
        assertEquals(0, openList().adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())
        server.stop()
        openList()
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
