/*
 * Shared fixtures for the file-recovery tests. mk writes files under external storage and grant
 * sets all-files access through the AppOps shadow. open applies that access before it builds a
 * screen with a "file" extra, and popup waits for that screen's progress popup. rv and item reach
 * the rows of a RecyclerView.
 */
package com.mirodex.dr.znsjhfzs.file

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.awaitMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Makes a file of size bytes (content depends on the path) under the external storage root. */
fun mk(path: String, size: Int = 2000): File = File(Environment.getExternalStorageDirectory(), path).apply {
    // Each byte is (index + path hash) cut to a byte, so two files of the same size but different
    // paths usually differ in content.
    parentFile!!.mkdirs(); writeBytes(ByteArray(size) { (it + path.hashCode()).toByte() })
}

/** Grants or refuses all-files access (what Environment.isExternalStorageManager reads). */
fun grant(on: Boolean) = RuntimeEnvironment.getApplication().run {
    ShadowEnvironment.addExternalDir("x")
    // A refusal uses MODE_ERRORED rather than a default mode, so the access check reads false.
    shadowOf(getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        applicationInfo.uid, packageName, if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
}

inline fun <reified A : Activity> open(file: String?, granted: Boolean = true): ActivityController<A> {
    // Access is set before buildActivity, so the screen's first setup already sees the chosen
    // state.
    grant(granted)
    return Robolectric.buildActivity(A::class.java, Intent().putExtra("file", file)).setup()
}

/** The scan's progress popup of activity a, once shown. */
fun popup(a: Activity) = awaitMain {
    // Only a popup that is still showing and was made with a's own context counts, so one left by
    // an earlier activity in the same test is ignored. awaitMain gets null until such a popup
    // exists.
    shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing && it.contentView.context === a }
}

fun Activity.rv(id: Int = R.id.imgList): RecyclerView = findViewById(id)

fun RecyclerView.item(i: Int): View {
    // With measure(0, 0) both specs are UNSPECIFIED, and the 1000×2000 layout makes rows get
    // bound. Without it findViewHolderForAdapterPosition returns null and the !! throws.
    measure(0, 0); layout(0, 0, 1000, 2000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
