/*
 * Lists the names at the top of the app's assets, an empty list when the asset manager returns
 * none, and can be called statically from Java through @JvmStatic.
 */
package com.garbetor.core.utils

import com.garbetor.THDApplication

object FileUtils {
    /** The names of the files at the top of the app's assets. */
    @JvmStatic
    fun listFileNamesInAssetsFolder(): List<String> =
        THDApplication.getInstance().assets.list("")?.toList() ?: emptyList()
}
