/*
 * Holds nullable free-shipping flags, plus a threshold and a message, both kept as strings.
 */
package com.garbetor.collections.textile.data

data class Shipping(
    var eligibleForFreeShipping: Boolean? = null ,
    var itemLevelFreeShip: Boolean?=null,
    var freeShippingThreshold:String? = null ,
    var freeShippingMessage: String? = null ,
)
