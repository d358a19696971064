package com.garbetor.collections.textile.data

//dataclass for Super Skus Details
data class SskuIndex(
    val ssku: MutableMap<String, String?>,
)
