package com.mirodex.dr.znsjhfzs.chat

import android.content.Context
import android.content.SharedPreferences

/** Opens the chat preferences once consent is given. */
object Preferences {
    lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("chat", Context.MODE_PRIVATE)
    }
}
