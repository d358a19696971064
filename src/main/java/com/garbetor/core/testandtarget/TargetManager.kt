package com.garbetor.core.testandtarget

/**
 * Keys naming the build mode and version code; the names differ from the values.
 */
private const val BUILD_MODE : String = "BUILD_MODE"
private const val APP_VERSION_CODE : String = "VERSION_CODE"

/**
 * The app's A/B tests. The test service (Adobe Target) is not in this build: every test answers
 * as one that runs no experience, with its default content and test group 0.
 */
object TargetManager {

    /** Hands the callback the test's content (the default one given) and the user's test group. */
    fun fetchIsTestActive(mbox: String, defaultContent: String, uuid: String, callback: (String, Int) -> Unit) {
        callback(defaultContent, 0)
    }
}
