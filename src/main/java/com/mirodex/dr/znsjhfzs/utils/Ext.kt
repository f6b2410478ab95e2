package com.mirodex.dr.znsjhfzs.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun toast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

/** Not null, and not empty when it is text. */
fun isNotNull(any: Any?): Boolean = any != null && any.toString().isNotEmpty()
