/*
 * Tests DocumentActivity's document list and export button against an in-memory SQLite table
 * served by the Media provider under the authority "media". rows passes each path through mk and
 * inserts the file's size, seconds-based time and path, so the list is built from files that
 * exist. grantTabsAndExport covers the all-files permission prompt, tab switching and a single
 * export. emptyViewAndExportBranches covers the empty view and each export gate: login, empty
 * selection, refusal without membership, then success as a member.
 */
package com.mirodex.dr.znsjhfzs.file

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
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
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentCopyActivity
import com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** The media provider Robolectric lacks: an SQLite files table that applies the selection. */
class Media : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) gives an in-memory database that lasts only as long as this
     * provider.
     */
    val db: SQLiteDatabase = SQLiteDatabase.create(null)
        .apply { execSQL("create table files(_id integer primary key, mime_type, _size, date_modified, _data)") }
    override fun onCreate() = true
    /**
     * Passes projection, selection, args and sort order straight to SQLite and ignores the uri, so
     * every media uri reads the same table.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("files", p, s, a, null, null, o)
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class DocumentRecoveryTest {
    /**
     * JUnit makes a new instance per test, so each test gets a new server and a new, empty table.
     */
    private val server = AppServer.start()
    private val db = Robolectric.buildContentProvider(Media::class.java).create("media").get().db

    @After
    fun stop() = server.stop()

    private fun rows(vararg paths: String) = paths.forEach {
        val f = mk(it)
        // date_modified is stored in seconds, since lastModified gives milliseconds; every row has
        // mime_type 'x'.
        db.execSQL("insert into files(mime_type,_size,date_modified,_data) values('x',?,?,?)", arrayOf(f.length(), f.lastModified() / 1000, f.path))
    }

    /**
     * A hidden list counts as 0 items, so the empty-view state reads as zero.
     */
    private fun shown(a: DocumentActivity) = a.rv(R.id.recycler).run { if (visibility == View.VISIBLE) adapter!!.itemCount else 0 }

    @Test
    fun grantTabsAndExport() {
        login()
        rows("d/a.doc", "d/b.docx", "d/c.ppt", "d/d.pptx", "d/e.pdf", "d/f.txt", "d/g.pdf.bak")
        val c = open<DocumentActivity>("word", granted = false)
        val a = c.get()
        // getButton(-1) is DialogInterface.BUTTON_POSITIVE; idle(0) runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); idle(0)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        grant(true)
        // Pausing then resuming puts the activity through onResume again before the list is
        // counted.
        c.pause().resume()
        assertEquals(2, shown(a))
        a.findViewById<View>(R.id.wx).performClick()
        assertEquals(2, shown(a))
        a.findViewById<View>(R.id.qq).performClick()
        assertEquals(1, shown(a))
        a.rv(R.id.recycler).item(0).performClick()
        a.findViewById<View>(R.id.download).performClick()
        // The copy screen gets the selection as a Gson array of FileInfo in the "file" extra.
        val copy = awaitMain { shadowOf(a).nextStartedActivity }!!
        assertEquals(DocumentCopyActivity::class.java.name, copy.component!!.className)
        assertEquals(listOf("e.pdf"), Gson().fromJson(copy.getStringExtra("file"), Array<FileInfo>::class.java).map { it.fileName })
        assertEquals(1, SaveUtil.remainFileNum)
        c.pause().resume()
        // Read after another resume, so the tip shows the remaining count stored by the export.
        assertEquals("免费导出1个文件", a.findViewById<TextView>(R.id.filetip).text)
        a.findViewById<View>(R.id.all).performClick()
        assertEquals(2, shown(a))
    }

    @Test
    fun emptyViewAndExportBranches() {
        // Three Word files and no PDF, so the pdf tab opens on the empty view.
        rows("a.doc", "b.docx", "c.doc")
        val e = open<DocumentActivity>("pdf").get()
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.no_more).visibility)
        assertEquals(View.GONE, e.findViewById<View>(R.id.recycler).visibility)
        val a = open<DocumentActivity>("word").get()
        val bt = a.findViewById<View>(R.id.download)
        // Before any login, export starts LoginActivity instead.
        bt.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        login()
        bt.performClick()
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast())
        (0..2).forEach { a.rv(R.id.recycler).item(it).performClick() }
        bt.performClick()
        assertEquals(VipActivity::class.java.name, awaitMain { shadowOf(a).nextStartedActivity }!!.component!!.className)
        assertEquals("免费导出次数不足，请开通会员", ShadowToast.getTextOfLatestToast())
        // A non-zero membership id lets the same three files go to DocumentCopyActivity.
        SaveUtil.setMember(1)
        bt.performClick()
        assertEquals(DocumentCopyActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
