package com.mirodex.dr.znsjhfzs.csj

import android.content.Context

/** Device identifiers read at start-up, kept for the ad SDK. */
object CsjUtlts {
    var IMEI: String? = null
    var AndroidID: String? = null
    var PseudoID: String? = null
    var GUID: String? = null

    /** Fallback when the OAID cannot be read: the first stored id that is not empty, else "". */
    fun getOAID(context: Context?): String =
        listOf(GUID, AndroidID, PseudoID, IMEI).firstOrNull { !it.isNullOrEmpty() } ?: ""
}
