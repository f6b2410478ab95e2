/*
 * Reads and writes each setting directly in the save_util SharedPreferences, fetched again on
 * every access, so all callers see the same values and they survive restarts. Writes use apply,
 * which updates memory at once and saves to disk in the background. Each getter has a default for
 * a missing key: empty token, null URLs, zero counts and times, ad flag "0", consent true,
 * privateNum 1.
 */
package com.mirodex.dr.znsjhfzs.utils

import android.content.Context
import android.content.SharedPreferences
import com.mirodex.dr.znsjhfzs.base.BaseApplication

/**
 * The app's persisted settings, kept in SharedPreferences.
 */
object SaveUtil {
    /**
     * A getter rather than a stored field, so BaseApplication.mContext must be set before the
     * first setting is read.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.mContext.getSharedPreferences("save_util", Context.MODE_PRIVATE)

    /**
     * The !! holds because the default is "" and the setter stores only non-null strings.
     */
    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    var userProUrl: String?
        get() = sp.getString("userProUrl", null)
        set(value) = sp.edit().putString("userProUrl", value).apply()

    var interstitialLoadTime: Long
        get() = sp.getLong("interstitialLoadTime", 0L)
        set(value) = sp.edit().putLong("interstitialLoadTime", value).apply()

    var remainImageNum: Int
        get() = sp.getInt("remainImageNum", 0)
        set(value) = sp.edit().putInt("remainImageNum", value).apply()

    var remainVideoNum: Int
        get() = sp.getInt("remainVideoNum", 0)
        set(value) = sp.edit().putInt("remainVideoNum", value).apply()

    var remainFileNum: Int
        get() = sp.getInt("remainFileNum", 0)
        set(value) = sp.edit().putInt("remainFileNum", value).apply()

    /** The stored membership id; 0 means not a member. */
    val member: Boolean
        get() = sp.getInt("member", 0) != 0

    /**
     * Stores the id as given; member treats any non-zero id as membership, so passing 0 ends it.
     */
    fun setMember(mbsId: Int) = sp.edit().putInt("member", mbsId).apply()

    fun getAd(): String = sp.getString("ad", "0")!!

    fun setAd(ad: String) = sp.edit().putString("ad", ad).apply()

    /** The consent flag: true until the user accepts the agreements. */
    fun getPrivate(): Boolean = sp.getBoolean("private", true)

    fun setPrivate(private: Boolean) = sp.edit().putBoolean("private", private).apply()

    /** 1 until analytics has been started once after consent. */
    fun getPrivateNum(): Int = sp.getInt("privateNum", 1)

    /**
     * Takes no value: each call adds one to the stored count, so from the default 1 the first call
     * stores 2.
     */
    fun setPrivateNum() = sp.edit().putInt("privateNum", getPrivateNum() + 1).apply()

    fun getPrivateUrl(): String? = sp.getString("privateUrl", null)

    fun setPrivateUrl(url: String?) = sp.edit().putString("privateUrl", url).apply()

    fun getRewardLoadTime(): Long = sp.getLong("rewardLoadTime", 0L)

    fun setRewardLoadTime(time: Long) = sp.edit().putLong("rewardLoadTime", time).apply()

    fun getBindPhone(): Boolean = sp.getBoolean("bindPhone", false)

    fun setBindPhone(bind: Boolean) = sp.edit().putBoolean("bindPhone", bind).apply()

    fun getRemainNum(): Int = sp.getInt("remainNum", 0)

    fun setRemainNum(num: Int) = sp.edit().putInt("remainNum", num).apply()
}
