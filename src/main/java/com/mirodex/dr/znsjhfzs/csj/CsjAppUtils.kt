package com.mirodex.dr.znsjhfzs.csj

object CsjAppUtils {
    /** Test configuration switch: off unless the run sets it or passes -Dcsj.testConfig=true. */
    var useTestConfig: Boolean = System.getProperty("csj.testConfig") == "true"

    fun isUseTestConfig(): Boolean = useTestConfig
}
