package com.garbetor.projectshoppinglanding.network.response

/**
 * A part of the video service's answer (`BrightCoveVideo`) that the app reads nothing of.
 */
class ThumbnailSource
