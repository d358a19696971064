package com.garbetor.search.voice

/**
 * Request code used to match a result from the scanner screen.
 */
private const val SCANNER_ACTIVITY_REQUEST_CODE = 999
