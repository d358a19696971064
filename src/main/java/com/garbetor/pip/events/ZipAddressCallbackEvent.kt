package com.garbetor.pip.events

/**
 * Event bus message: where a delivery postal code is (its state, and whether shipping there is
 * excluded, as to Alaska or Hawaii), for the asker whose hash code it carries; no state when the
 * code is unknown or the call failed.
 */
class ZipAddressCallbackEvent(
        val hashcode: Int,
        val isSuccess: Boolean,
        val zipCode: String?,
        val state: String?,
        val isExcludedState: Boolean
)
