package com.garbetor.core.testandtarget

/**
 * Keys naming the build mode and version code; the names differ from the values.
 */
private const val BUILD_MODE : String = "BUILD_MODE"
private const val APP_VERSION_CODE : String = "VERSION_CODE"
