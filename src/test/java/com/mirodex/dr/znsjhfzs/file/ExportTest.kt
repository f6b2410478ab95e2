/*
 * Exercises the photo, video and document copy screens in one loop, each with its own folder under
 * the public DataRecovery directory. Each pass first opens the screen with a JSON list of three
 * chosen files and checks the count, the toast and the copied bytes. It then reopens the screen
 * with no extras and checks that it lists what the folder now holds.
 */
package com.mirodex.dr.znsjhfzs.file

import android.app.Activity
import android.content.Intent
import android.os.Environment
import com.google.gson.Gson
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.awaitMain
import com.mirodex.dr.znsjhfzs.ui.activity.file.DocumentCopyActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.PhotoCopyActivity
import com.mirodex.dr.znsjhfzs.ui.activity.file.VideoCopyActivity
import com.mirodex.dr.znsjhfzs.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportTest {
    /**
     * setup() runs the activity through create, start and resume. The result is the item count of
     * the adapter that awaitMain yields once the block finds one on R.id.recycler.
     */
    private fun listed(kind: Class<out Activity>, i: Intent = Intent()): Int {
        val a = Robolectric.buildActivity(kind, i).setup().get()
        return awaitMain { a.rv(R.id.recycler).adapter }!!.itemCount
    }

    @Test
    fun copiesChosenFilesAndListsTheFolder() {
        for ((kind, folder) in listOf(PhotoCopyActivity::class.java to "photo",
                VideoCopyActivity::class.java to "video", DocumentCopyActivity::class.java to "document")) {
            val dir = File(Environment.getExternalStoragePublicDirectory("DataRecovery"), folder)
            val src = listOf(mk("s/$folder/a.x", 3000), mk("s/$folder/b.x", 5000), mk("s/2/$folder/a.x", 3000))
            val json = Gson().toJson(src.map { FileUtil.getFileInfoFromFile(it) })
            // The "map" extra is only given a placeholder value here, and all three chosen files
            // are listed.
            assertEquals(3, listed(kind, Intent().putExtra("file", json).putExtra("map", "x")))
            assertEquals("已导出3个文件到${dir.path}", ShadowToast.getTextOfLatestToast())
            // Content is matched against every file in the folder rather than by name, so the
            // check holds whatever names the copies get.
            src.forEach { s -> assertTrue(dir.listFiles()!!.any { it.readBytes().contentEquals(s.readBytes()) }) }
            File(dir, "sub").mkdir()
            File(dir, "old.x").writeText("before")
            // The folder now holds the three copies, old.x and the "sub" directory; the expected 4
            // counts the three copies plus old.x and leaves the directory out.
            assertEquals(4, listed(kind))
        }
    }
}
