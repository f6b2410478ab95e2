package com.mirodex.dr.znsjhfzs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** Runs the main looper until [value] gives non-null, while the server's answers arrive. */
fun <T> awaitMain(timeoutMillis: Long = 5000, value: () -> T?): T? {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val result = value()
        if (result != null || System.currentTimeMillis() > end) return result
        Thread.sleep(20)
    }
}

/** Runs the main looper's clock forward. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

/** Logs in through LoginActivity against the server stand-in, as the app does where no token is stored. */
fun login(): String {
    val login = org.robolectric.Robolectric.buildActivity(com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity::class.java).setup().get()
    login.findViewById<View>(R.id.btn_login).performClick()
    return awaitMain { com.mirodex.dr.znsjhfzs.utils.SaveUtil.token.ifEmpty { null } }!!
}

/** The visible texts of a view tree, for printing a screen. */
fun describe(view: View): String = when {
    view.visibility != View.VISIBLE -> ""
    view is TextView -> view.text.toString()
    view is ViewGroup -> (0 until view.childCount).map { describe(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
    else -> ""
}

/** Each test runs against its own server stand-in. */
abstract class ServerTest {
    lateinit var server: AppServer

    @org.junit.Before
    fun startServer() {
        server = AppServer.start()
    }

    @org.junit.After
    fun stopServer() {
        server.stop()
    }
}
