package com.mirodex.dr.znsjhfzs.constant

/**
 * The server's endpoints. The base address is the setting "api.base.url" (a system property),
 * so a run points the app at its own server.
 */
object ApiConfig {
    private val baseUrl: String
        get() = System.getProperty("api.base.url", "http://localhost:8080")

    val getProtocol get() = "$baseUrl/api/protocol"
    val requestLoginValidation get() = "$baseUrl/api/login/device"
    val userOpen get() = "$baseUrl/api/user/open"
    val engineerList get() = "$baseUrl/api/engineer/list"
    val requestUserDetail get() = "$baseUrl/api/user/detail"
    val upNum get() = "$baseUrl/api/user/upNum"

    fun getRequestUser() = requestUserDetail
}
