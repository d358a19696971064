package com.garbetor.core.utils

/**
 * Values of the marketing analytics SDK that the app's services are given.
 */
object AdobeUtil {

    /** The visitor id that the analytics SDK assigns; empty while it has assigned none. */
    @JvmStatic
    var marketingCloudId: String = ""
}
