/*
 * Mutable holder for whole-bundle reference, patch list and latest version, all nullable.
 */
package com.garbetor.rn.loader.models

data class RNStorageInfo(
        var entire_bundle: String? = null,
        var patches: List<Patch>? = null,
        var latest_version: String? = null
)
