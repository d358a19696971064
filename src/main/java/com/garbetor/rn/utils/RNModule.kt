/*
 * Describes React Native script bundles kept under the app's files directory; each module supplies
 * its own folder and script names.
 */
package com.garbetor.rn.utils

import android.content.Context

sealed class RNModule {
    private val rootFolder = "rnscripts"

    /**
     * For ConsumerApp with version "2", this gives
     * "<filesDir>/rnscripts/consumerapp/consumerapp-2", and without a version it gives
     * "<filesDir>/rnscripts/consumerapp". A null context puts "null" in place of the files
     * directory.
     */
    fun absoluteDirPath(context: Context?, version: String? = null) =
        "${context?.filesDir?.absolutePath}/$rootFolder/$dirName${if (version == null) "" else "/$dirName-$version"}"

    abstract val dirName: String
    abstract val scriptName: String

    object ConsumerApp : RNModule() {
        override val dirName = "consumerapp"
        override val scriptName = "consumerapp"
    }
}
