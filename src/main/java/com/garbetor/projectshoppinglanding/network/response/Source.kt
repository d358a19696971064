package com.garbetor.projectshoppinglanding.network.response

/**
 * One rendition of a project guide's video in the video service's answer: its address and its size
 * in bytes (the landing screen plays the largest MP4). Either may be absent.
 */
data class Source(
        val src: String?,
        val size: Long?
)
