/*
 * Holds one nullable ship-to-home eligibility flag, which stays null unless assigned.
 */
package com.garbetor.collections.textile.data

data class ShipToHome(
    var eligibilityStatus: Boolean? = null
)
