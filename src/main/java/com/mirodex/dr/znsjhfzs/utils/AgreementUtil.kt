package com.mirodex.dr.znsjhfzs.utils

import android.content.Context

object AgreementUtil {
    /** The member agreement page, beside the stored user agreement on the same server. */
    fun getVipAgreement(context: Context): String =
        SaveUtil.userProUrl.orEmpty().substringBeforeLast('/') + "/vip_agreement.html"
}
