package com.garbetor.rn.loader.io

/**
 * - Extract remote version number from a remote url
 * - Convert remote version number to local file name.
 */


/**
 * extract actual file version from a url whose last segment is styled like:
 * jsbundle-5.36.0.android.bundle
 */
fun String.extractVersionFromRemoteUrl(): String {
    // ".patch.zip" is tested first because it also contains ".zip"; checking ".zip" first would
    // leave ".patch" on the version.
    val isPatchZip = this.contains(".patch.zip")
    val finalSuffix = when {
        isPatchZip -> ".patch.zip"
        this.contains(".zip") -> ".zip"
        else -> ".android.bundle"
    }
    // Example: ".../jsbundle-5.36.0.patch.zip" gives "5.36.0"; a name with no "-" keeps the whole
    // last segment.
    return this.split("/").last().substringAfter("-").removeSuffix(finalSuffix)
}

/**
 * extract actual file version from specific file name:
 * 5.36.0.js -> 5.36.0
 */
fun String.extractVersionFromLocalFileName(): String {
    return this.removeSuffix(".js")
}

/**
 * convert remote version number to file name:
 * 5.36.0 -> 5.36.0.js
 */
fun String.convertVersionToLocalFileName(): String {
    return this + ".js"
}

/**
 * Full-bundle zip name for a version: 5.36.0 -> 5.36.0.zip.
 */
fun String.convertVersionToLocalZip(): String {
    return this + ".zip"
}

/**
 * Patch zip name for a version: 5.36.0 -> 5.36.0.patch.zip.
 */
fun String.convertVersionToLocalPatchZip(): String {
    return this + ".patch.zip"
}
