package com.garbetor.core.utils

import android.content.Context

/**
 * Values of the marketing analytics SDK that the app's services are given.
 */
object AdobeUtil {

    /** The visitor id that the analytics SDK assigns; empty while it has assigned none. */
    @JvmStatic
    var marketingCloudId: String = ""

    /** The same id, for the callers that ask for it as a function. */
    @JvmStatic
    @JvmName("marketingCloudIdOf")
    fun getMarketingCloudId(): String = marketingCloudId

    /**
     * The web page's address with the install's attribution id, for the web site to match the
     * visit with the install; the address as it is while the app has none (this build carries no
     * attribution SDK).
     */
    @JvmStatic
    fun appendAppsFlyerId(url: String?, context: Context?): String? = url
}
