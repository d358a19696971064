package com.garbetor.core.testandtarget

/** The content of a test location that the user gets: a banner's image and where it leads. */
data class TargetContent(val imageUrl: String? = null, val targetURL: String? = null)
