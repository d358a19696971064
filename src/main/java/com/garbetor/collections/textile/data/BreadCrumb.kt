/*
 * Holds a label, a dimension name, a URL and a refinement key, all required.
 */
package com.garbetor.collections.textile.data

data class BreadCrumb(
    val label: String,
    val dimensionName: String,
    val url: String,
    val refinementKey: String
)
