/*
 * Pairs a file name with its encrypted hash code, both nullable.
 */
package com.garbetor.rn.loader.models

data class Scriptsignature(
        val file_name: String?,
        val encrypted_hashcode: String?
)
