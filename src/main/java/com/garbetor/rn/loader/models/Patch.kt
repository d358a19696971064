/*
 * Pairs a version string a patch starts from with that patch's URL.
 */
package com.garbetor.rn.loader.models

data class Patch(
        val from_patch_version: String,
        val patch_url: String
)
